/*
 * Sets and clears the five EditText fields of a PersonalAddressLayout. The constructor looks up
 * each view by id in the given root and assigns it straight into the target's package-private
 * fields, failing if one is missing or has the wrong type. unbind nulls those fields again and may
 * be called once.
 */
package com.selnovo.tutan.ui.personal;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public final class PersonalAddressLayout_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; while non-null, the bindings are still live.
     */
    private PersonalAddressLayout target;

    public PersonalAddressLayout_ViewBinding(PersonalAddressLayout target, View view) {
        this.target = target;

        // The quoted name identifies the field in the exception message if the view is missing or
        // is not an EditText.
        target.street = Utils.findRequiredViewAsType(view, R.id.personal_street, "field 'street'", EditText.class);
        target.city = Utils.findRequiredViewAsType(view, R.id.personal_city, "field 'city'", EditText.class);
        target.noRed = Utils.findRequiredViewAsType(view, R.id.personal_redNo, "field 'noRed'", EditText.class);
        target.noBlue = Utils.findRequiredViewAsType(view, R.id.personal_blueNo, "field 'noBlue'", EditText.class);
        target.zipCode = Utils.findRequiredViewAsType(view, R.id.personal_zip, "field 'zipCode'", EditText.class);
    }

  @Override
  public void unbind() {
    PersonalAddressLayout target = this.target;
    // Because target was nulled by the first unbind, a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.street = null;
    target.city = null;
    target.noRed = null;
    target.noBlue = null;
    target.zipCode = null;

    this.target = null;
  }
}
