/*
 * Connects ChangeProductDialog's annotated fields to the views of the inflated dialog layout and
 * routes taps on the date title to onDatePickerTitleClick. The constructor looks up each view by
 * id and fails if a required view is missing or has the wrong type. It keeps the title view so
 * that unbind can remove its click listener. unbind nulls every bound field and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.selnovo.tutan.ui.productservice;

import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class ChangeProductDialog_ViewBinding<T extends ChangeProductDialog> implements Unbinder {

    /**
     * A null target marks the binding as already cleared.
     */
    protected T target;

    /**
     * Held only so that unbind can detach the click listener set below.
     */
    private View pickerTitleView;

    public ChangeProductDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.datePicker = Utils.findRequiredViewAsType(source, R.id.product_choose_dialog_picker, "field 'datePicker'", DatePicker.class);
        // The title is both a field and a click target, so it is found once and then cast for the
        // field.
        view = Utils.findRequiredView(source, R.id.date_picker_title, "field 'pickerTitle' and method 'onDatePickerTitleClick'");
        target.pickerTitle = Utils.castView(view, R.id.date_picker_title, "field 'pickerTitle'", TextView.class);
        pickerTitleView = view;
        // ButterKnife's debouncing listener drops a tap that follows too closely on an earlier
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDatePickerTitleClick();
            }
        });
        target.collisionText = Utils.findRequiredViewAsType(source, R.id.collision_text, "field 'collisionText'", TextView.class);
        target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitle'", TextView.class);
        target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
        target.activationSpinner = Utils.findRequiredViewAsType(source, R.id.activation_spinner, "field 'activationSpinner'", Spinner.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.dialog_choose_progress, "field 'progress'", ProgressBar.class);
        target.iWant = Utils.findRequiredViewAsType(source, R.id.i_want, "field 'iWant'", TextView.class);
        target.activationDate = Utils.findRequiredViewAsType(source, R.id.activation_date, "field 'activationDate'", TextView.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the fields and pickerTitleView were already nulled by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.datePicker = null;
    target.pickerTitle = null;
    target.collisionText = null;
    target.productTitle = null;
    target.productPrice = null;
    target.activationSpinner = null;
    target.progress = null;
    target.iWant = null;
    target.activationDate = null;

    pickerTitleView.setOnClickListener(null);
    pickerTitleView = null;

    this.target = null;
  }
}
