/*
 * Binds LoginActivity's pager and page indicator from a view tree and clears them again. The
 * constructor throws if either id is missing or has the wrong type. unbind nulls both fields and
 * throws if it is called a second time.
 */
package com.selnovo.tutan.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;
import com.viewpagerindicator.CirclePageIndicator;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.login_view_paper, "field 'mViewPager'", BaseViewPaper.class);
    target.mCircleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'mCircleIndicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.mViewPager = null;
    target.mCircleIndicator = null;
  }
}
