package com.selnovo.tutan.ui.billing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

/**
 * Fills WidgetDialogFragment's fields from the dialog view. The field names differ from the ids:
 * cross comes from cross_btn, close from close_btn, and dialogLayout from layout.
 */
public class WidgetDialogFragment_ViewBinding<T extends WidgetDialogFragment> implements Unbinder {
    protected T target;

    public WidgetDialogFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.cross = Utils.findRequiredViewAsType(source, R.id.cross_btn, "field 'cross'", ImageButton.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close'", Button.class);
        target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'dialogLayout'", RelativeLayout.class);
    }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cross = null;
    target.close = null;
    target.dialogLayout = null;

    this.target = null;
  }
}
