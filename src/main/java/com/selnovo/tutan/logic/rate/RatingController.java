/*
 * Passes app ratings, satisfaction answers and lottery data to a RatingResource set through
 * setResource. It returns the resource's results unchanged, with no checks of its own.
 */
package com.selnovo.tutan.logic.rate;

import com.selnovo.tutan.model.core.GeneralResponse;
import com.selnovo.tutan.model.rate.Lottery;
import com.selnovo.tutan.model.rate.RatingGarrimexAnswer;
import com.selnovo.tutan.net.rate.RatingResource;

import retrofit.client.Response;

public class RatingController {

    RatingResource resource;

    public void setResource(RatingResource resource) {
        this.resource = resource;
    }


    /**
     * Returns the raw Retrofit Response, so the caller must check its status itself.
     */
    public Response sendGarrimexRating(Integer id, String reason) {
        return resource.garrimexRating(id, reason);
    }

    public Lottery getLottery() {
        return resource.gameLottery();
    }

    public GeneralResponse changeLottery(Lottery lot) {
        return resource.changeLotteryForm(lot);
    }

    public GeneralResponse rateApp(Integer rate) {
        return resource.ratingApp(rate);
    }

    public RatingGarrimexAnswer getRatingGarrimexAnswer() {
        return resource.getRatingGarrimexAnswer();
    }
}
