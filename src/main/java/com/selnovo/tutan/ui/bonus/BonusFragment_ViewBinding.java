/*
 * Finds BonusFragment's required views in the source view and assigns them to its fields when
 * constructed. One lookup of the add-card view serves both its field and its click handler. unbind
 * nulls each bound field, removes the click listener and clears target, so a second call throws
 * IllegalStateException.
 */
package com.selnovo.tutan.ui.bonus;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

/**
 * Fills BonusFragment's view fields from the fragment layout and wires the add-card button to
 * onAddGarrimexCardClicked.
 */
public class BonusFragment_ViewBinding<T extends BonusFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the listener it installs.
     */
    private View clickView;

    public BonusFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.bonus_list, "field 'list'", ViewGroup.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.bonus_progress, "field 'progress'", ProgressBar.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.bonus_header, "field 'header'", TextView.class);
        target.headerSubtitle = Utils.findRequiredViewAsType(source, R.id.bonus_header_subtitle, "field 'headerSubtitle'", TextView.class);
        target.voucherLayout = Utils.findRequiredViewAsType(source, R.id.bonus_voucher, "field 'voucherLayout'", LinearLayout.class);
        // The description names both the field and the method, so a missing view's error points to
        // both.
        View view = Utils.findRequiredView(source, R.id.add_garrimex_card, "field 'addGarrimexCard' and method 'onAddGarrimexCardClicked'");
        // castView checks that the view found is a FloatingActionButton.
        target.addGarrimexCard = Utils.castView(view, R.id.add_garrimex_card, "field 'addGarrimexCard'", FloatingActionButton.class);
        clickView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // opens the card dialog only once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddGarrimexCardClicked();
            }
        });
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.progress = null;
    target.header = null;
    target.headerSubtitle = null;
    target.voucherLayout = null;
    target.addGarrimexCard = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
