/*
 * A vertical layout holding five address fields (street, two street numbers, city and zip) that
 * converts between them and a Customer.Address. init inflates the child layout into this view and
 * binds the fields through ButterKnife, so every other method assumes the fields are non-null.
 * getAddress returns null when all fields are empty, and setAddress with null clears them.
 * showError maps server error codes to an error on the street field, which clearErrors removes.
 */
package com.selnovo.tutan.ui.personal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.personal.Customer;
import com.selnovo.tutan.ui.component.SavedStateLinearLayout;

import cz.garrimex.sazkamobil.R;

/**
 * View used to hold personal address info fields.
 *
 * @see Customer.Address
 * @see PersonalAddressLayout_ViewBinding
 */
public final class PersonalAddressLayout extends SavedStateLinearLayout {

    /**
     * Assigned by ButterKnife.bind in init; null before that and after unbind.
     */
    @BindView(R.id.personal_street)
    EditText street;
    @BindView(R.id.personal_redNo)
    EditText noRed;
    @BindView(R.id.personal_blueNo)
    EditText noBlue;
    @BindView(R.id.personal_city)
    EditText city;
    @BindView(R.id.personal_zip)
    EditText zipCode;

    public PersonalAddressLayout(Context context) {
        super(context);
        init(context);
    }

    public PersonalAddressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Set before inflating so the inflated children stack vertically.
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the children directly, so bind below can find
        // them by id.
        inflater.inflate(R.layout.layout_personal_address, this);
        ButterKnife.bind(this);
    }

    /**
     * Returns null instead of an empty Address when every field is blank; if any one field has
     * text, all five are copied, with blank ones as empty strings.
     */
    public Customer.Address getAddress() {
        if (isAddressEmpty()) {
            return null;
        } else {
            final Customer.Address address = new Customer.Address();
            address.setCity(city.getText().toString());
            address.setStreet(street.getText().toString());
            address.setStreetNoRed(noRed.getText().toString());
            address.setStreetNoBlue(noBlue.getText().toString());
            address.setZipCode(zipCode.getText().toString());
            return address;
        }
    }

    /**
     * A null address clears all five fields, so setAddress(getAddress()) leaves an empty form
     * empty.
     */
    public void setAddress(Customer.Address address) {
        if (address == null) {
            street.setText(null);
            noRed.setText(null);
            noBlue.setText(null);
            city.setText(null);
            zipCode.setText(null);
        } else {
            street.setText(address.getStreet());
            noRed.setText(address.getStreetNoRed());
            noBlue.setText(address.getStreetNoBlue());
            city.setText(address.getCity());
            zipCode.setText(address.getZipCode());
        }
    }

    /**
     * Codes are compared case-insensitively, and a null code matches nothing. Both address-check
     * failures share one message, every known code marks the street field, and unknown codes
     * change nothing.
     */
    public void showError(GeneralErrorException.Error error) {
        String code = error.getCode();

        if ("UPDATE_CUSTOMER_BILLING_ADDRESS_CHECK_FAILED".equalsIgnoreCase(code)) {
            street.setError(getContext().getString(R.string.personal_address_error));
        } else if ("UPDATE_CUSTOMER_ADDRESS_CHECK_FAILED".equalsIgnoreCase(code)) {
            street.setError(getContext().getString(R.string.personal_address_error));
        } else if ("UPDATE_CUSTOMER_ADDRESS_EMPTY".equalsIgnoreCase(code)) {
            street.setError(getContext().getString(R.string.personal_address_empty));
        }
    }

    /**
     * Clears all five fields, although showError only ever sets the street error.
     */
    public void clearErrors() {
        street.setError(null);
        noRed.setError(null);
        noBlue.setError(null);
        city.setError(null);
        zipCode.setError(null);
    }

    /**
     * True only when all five fields are null or zero-length; a single space counts as text.
     */
    public boolean isAddressEmpty() {
        return TextUtils.isEmpty(city.getText())
                && TextUtils.isEmpty(street.getText())
                && TextUtils.isEmpty(noRed.getText())
                && TextUtils.isEmpty(noBlue.getText())
                && TextUtils.isEmpty(zipCode.getText());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does not call super, so only the five fields change state, and this layout's own enabled
        // flag stays as it was.
        ViewUtils.setEnabled(enabled, new View[]{street, noRed, noBlue, city, zipCode});
    }
}
