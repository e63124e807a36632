/*
 * Lists, activates and deactivates the customer's products through a ProductResource. Where
 * separate calls exist, LoginController decides between postpaid and prepaid. Both collaborators
 * are injected through setters and must be set first.
 */
package com.selnovo.tutan.logic.product;

import com.selnovo.tutan.logic.ResponseValidator;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.model.core.ProductResponse;
import com.selnovo.tutan.model.product.AssignedProducts;
import com.selnovo.tutan.model.product.ProductActivateRequest;
import com.selnovo.tutan.model.product.ProductDeactivateRequest;
import com.selnovo.tutan.net.packs.ProductResource;
import com.selnovo.tutan.utils.Log;

import retrofit.client.Response;

public class ProductController {
    private ProductResource resource;
    private LoginController loginController;

    public AssignedProducts getAssignedProducts() {
        // Asks LoginController on every call, so the endpoint follows the current account type.
        return loginController.isPostpaid() ? resource.getAssignedProductsPostpaid() : resource.getAssignedProductsPrepaid();
    }


    public ProductResponse activateProduct(ProductActivateRequest rq) {
        // Postpaid activation passes only the code and instance id. Prepaid also passes date,
        // renew, repeat and collision settings, with renew boxed through Boolean.valueOf. The
        // ProductResponse comes back unchecked.
        return loginController.isPostpaid() ? resource.activateProductPostpaid(rq.getCode(), rq.getProductInstanceId())
                : resource.activateProductPrepaid(rq.getCode(), rq.getDate(), Boolean.valueOf(rq.getRenew()),
                rq.getProductInstanceId(), rq.getRepeat(), rq.getIgnoreCollisions());
    }

    public boolean deactivateProduct(ProductDeactivateRequest request) {
        // Calls the prepaid endpoint without asking LoginController. An unsuccessful response is
        // logged and thrown as IllegalStateException with the product code, so a returned true
        // means success.
        Response response = resource.deactivateProductPrepaid(request.getCode(), request.getProductInstanceId());
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("ProductController", "Deactivate product " + request.getCode() + " did not return 200.");
            throw new IllegalStateException("Deactivate product " + request.getCode() + " did not return 200.");
        }
        return true;
    }

    public void setResource(ProductResource resource) {
        this.resource = resource;
    }

    public void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }
}
