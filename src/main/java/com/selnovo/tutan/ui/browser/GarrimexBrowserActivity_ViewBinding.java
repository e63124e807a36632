/*
 * Looks up the web view and progress bar in the browser layout for the activity's fields, and
 * nulls them again on unbind.
 */
package com.selnovo.tutan.ui.browser;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class GarrimexBrowserActivity_ViewBinding<T extends GarrimexBrowserActivity> implements Unbinder {
  protected T target;

  public GarrimexBrowserActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Required lookups throw if the layout lacks the view or it has another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mLoading = null;

    this.target = null;
  }
}
