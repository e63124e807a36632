/*
 * Assigns the notifications ListView to mNotificationList, throwing an exception that names the
 * field if the view is missing. unbind clears the field and throws if it is called a second time.
 */
package com.selnovo.tutan.ui.fcm;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class NotificationListFragment_ViewBinding<T extends NotificationListFragment> implements Unbinder {
  protected T target;

  public NotificationListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mNotificationList = Utils.findRequiredViewAsType(source, R.id.notifications, "field 'mNotificationList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNotificationList = null;

    this.target = null;
  }
}
