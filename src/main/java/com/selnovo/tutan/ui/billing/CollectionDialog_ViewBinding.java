/*
 * Looks up a CollectionDialog's required views in a source view and stores them in the dialog's
 * fields, then clears those fields again on unbind. Binding happens once in the constructor, and
 * unbind can run only once after that.
 */
package com.selnovo.tutan.ui.billing;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public final class CollectionDialog_ViewBinding implements Unbinder {
    private CollectionDialog target;

    public CollectionDialog_ViewBinding(CollectionDialog target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when the id is missing from the source or has a
        // different widget type, so a layout change fails at bind time rather than later.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.accountPrefix = Utils.findRequiredViewAsType(source, R.id.accountPrefix, "field 'accountPrefix'", EditText.class);
        target.accountNumber = Utils.findRequiredViewAsType(source, R.id.accountNumber, "field 'accountNumber'", EditText.class);
        // Both progress views are bound as plain View without a type check, unlike the other
        // fields.
        target.bankCodeProgress = Utils.findRequiredView(source, R.id.bankCodeProgress, "field 'bankCodeProgress'");
        target.bankCode = Utils.findRequiredViewAsType(source, R.id.bankCode, "field 'bankCode'", Spinner.class);
        target.collectionLimit = Utils.findRequiredViewAsType(source, R.id.collectionLimit, "field 'collectionLimit'", EditText.class);
        target.fullScreenProgress = Utils.findRequiredView(source, R.id.fullScreenProgress, "field 'fullScreenProgress'");
    }

  @Override
  public void unbind() {
    CollectionDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.accountPrefix = null;
    target.accountNumber = null;
    target.bankCodeProgress = null;
    target.bankCode = null;
    target.collectionLimit = null;
    target.fullScreenProgress = null;

    this.target = null;
  }
}
