package com.selnovo.tutan.logic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.selnovo.tutan.logic.personal.PersonalController;
import com.selnovo.tutan.model.personal.Customer;
import com.selnovo.tutan.utils.HashUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's RestAdapter, built by TutanConfig from the tutan.api.url setting, reaches the stand-in:
 * a login stores the session that the next calls send back, and a change is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetServer() {
        StubServer.reset();
    }

    @Test
    public void loginThenSavedCustomerIsReadBack() {
        TutanConfig.provideLoginController(context).login("777000111", HashUtils.md5Hex("123456"), false);
        PersonalController personal = TutanConfig.providePersonalController(context);
        Customer customer = personal.getCustomer();
        customer.setFirstName("Jana");

        personal.updateCustomer(customer);

        assertEquals("Jana", personal.getCustomer().getFirstName());
    }
}
