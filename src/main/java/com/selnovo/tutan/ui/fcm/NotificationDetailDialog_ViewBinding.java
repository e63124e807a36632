/*
 * Looks up the title, text and big_image views in the inflated notification layout and stores them
 * in the dialog's fields. If a view is missing or has the wrong type, it throws an exception
 * naming the field; unbind clears the fields again.
 */
package com.selnovo.tutan.ui.fcm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class NotificationDetailDialog_ViewBinding<T extends NotificationDetailDialog> implements Unbinder {
  protected T target;

  public NotificationDetailDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.big_image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.text = null;
    target.image = null;

    this.target = null;
  }
}
