/*
 * Connects DataProductDialogFragment to its dialog view: ButterKnife.bind finds this class by the
 * fragment's class name plus "_ViewBinding", and its constructor looks up each annotated id, casts
 * it to the field's type and wires the three click handlers. unbind() reverses all of that and can
 * run only once.
 */
package com.selnovo.tutan.ui.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class DataProductDialogFragment_ViewBinding<T extends DataProductDialogFragment> implements Unbinder {
  protected T target;

  private View crossView;

  private View closeView;

  private View rightHereView;

  public DataProductDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description when the id is
    // absent, so a layout missing any of these ids fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_cross, "field 'cross' and method 'onCrossClicked'");
    target.cross = Utils.castView(view, R.id.btn_cross, "field 'cross'", ImageButton.class);
    // Kept so unbind() can detach the listener after the fragment's field has been cleared.
    crossView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them, so a
    // quick double tap does not dismiss or confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCrossClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'close' and method 'onCloseClicked'");
    target.close = Utils.castView(view, R.id.btn_close, "field 'close'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right_here, "field 'rightHere' and method 'onRightHereClicked'");
    target.rightHere = Utils.castView(view, R.id.btn_right_here, "field 'rightHere'", Button.class);
    rightHereView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightHereClicked();
      }
    });
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.datapackage_dialog_title, "field 'mDialogTitle'", TextView.class);
    target.mDialogText = Utils.findRequiredViewAsType(source, R.id.datapackage_dialog_text, "field 'mDialogText'", TextView.class);
    target.mSimCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'mSimCard'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cross = null;
    target.close = null;
    target.rightHere = null;
    target.mDialogTitle = null;
    target.mDialogText = null;
    target.mSimCard = null;

    // Removing the listeners drops the views' references to the fragment.
    crossView.setOnClickListener(null);
    crossView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    rightHereView.setOnClickListener(null);
    rightHereView = null;

    this.target = null;
  }
}
