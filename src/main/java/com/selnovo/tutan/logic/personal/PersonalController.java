/*
 * Reads and changes the signed-in customer's personal data through a PersonalResource. It asks the
 * LoginController whether to use the postpaid or prepaid endpoints. Both collaborators arrive
 * through setters and must be set before any other call. Each change method checks the response
 * with ResponseValidator, logs a warning and throws a specific exception when it is not
 * successful, so a returned true only ever means success.
 */
package com.selnovo.tutan.logic.personal;

import com.selnovo.tutan.logic.ResponseValidator;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.model.personal.Customer;
import com.selnovo.tutan.model.personal.CustomerNotModified;
import com.selnovo.tutan.model.personal.EmailNotVerified;
import com.selnovo.tutan.model.personal.PasswordNotChanged;
import com.selnovo.tutan.net.personal.PersonalResource;
import com.selnovo.tutan.utils.Log;

import retrofit.client.Response;

public class PersonalController {
    private PersonalResource resource;
    private LoginController loginController;

    public Customer getCustomer() {
        // Asks LoginController on every call, so the endpoint follows the current account type.
        return loginController.isPostpaid() ? resource.getCustomerPostpaid() : resource.getCustomerPrepaid();
    }

    public boolean changePassword(String oldPassword, String newPassword) {
        // Throws PasswordNotChanged on an unsuccessful response, so the method never returns
        // false.
        Response response = resource.changePassword(newPassword, oldPassword);
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("ServiceController", "Changing password did not return 200.");
            throw new PasswordNotChanged();
        }
        return true;
    }

    public boolean updateCustomer(Customer newData) {
        // Sends the same Customer object to whichever endpoint matches the account type. A failure
        // surfaces as CustomerNotModified.
        Response response = loginController.isPostpaid() ? resource.updateCustomerPostpaid(newData) : resource.updateCustomerPrepaid(newData);
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("ServiceController", "Changing customer data did not return 200.");
            throw new CustomerNotModified();
        }
        return true;
    }

    public boolean verifyEmail() {
        // Sends an empty Object as the request body. A failure surfaces as EmailNotVerified.
        Response response = resource.verifyEmail(new Object());
        if (!ResponseValidator.isSuccessfulResponse(response)) {
            Log.warn("ServiceController", "Verifying email did not return 200.");
            throw new EmailNotVerified();
        }
        return true;
    }

    public void setResource(PersonalResource resource) {
        this.resource = resource;
    }

    public void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }
}
