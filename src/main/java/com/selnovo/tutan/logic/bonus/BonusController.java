/*
 * Fetches bonuses and sends bonus, voucher and card requests through the BonusResource given to
 * setBonusResource. The methods report failure differently: setBonus throws, activateVoucher
 * returns null, and setGarrimexCard hands the raw response back for the caller to judge.
 */
package com.selnovo.tutan.logic.bonus;

import com.selnovo.tutan.logic.ResponseValidator;
import com.selnovo.tutan.model.bonus.BonusList;
import com.selnovo.tutan.model.bonus.BonusNotSetException;
import com.selnovo.tutan.model.core.ProductResponse;
import com.selnovo.tutan.net.bonus.BonusResource;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.RetrofitUtils;

import retrofit.client.Response;

public class BonusController {

    private BonusResource bonusResource;

    public BonusList getBonuses() {
        Log.info("BonusController", "Obtaining bonuses.");
        return bonusResource.getBonus();
    }

    /**
     * Returns true or throws BonusNotSetException; it never returns false or null.
     */
    public Boolean setBonus(String bonusCardId) {
        Response response = bonusResource.setBonus(bonusCardId);
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("BonusController", "Setting bonus " + bonusCardId + " did not return 200.");
            throw new BonusNotSetException();
        } else {
            Log.info("BonusController", "Setting bonus " + bonusCardId + " return 200.");
            return true;
        }
    }

    public void setBonusResource(BonusResource bonusResource) {
        this.bonusResource = bonusResource;
    }

    /**
     * The body is parsed before the status is checked. A result is returned only when the response
     * was successful and parsed to a non-null ProductResponse; any other outcome yields null.
     */
    public ProductResponse activateVoucher(String pin, String serialNo) {
        ProductResponse productResponse;
        Response response = bonusResource.activateVoucher(pin, serialNo);
        productResponse = RetrofitUtils.parseBody(response, ProductResponse.class);
        return (ResponseValidator.isSuccessfulResponse(response) && productResponse != null) ? productResponse : null;
    }

    public Response setGarrimexCard(String garrimexKartaNumber) {
        return bonusResource.setGarrimexCard(garrimexKartaNumber);
    }
}
