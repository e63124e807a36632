/*
 * Binds RateDialogFragment's views from the inflated source view. Each required view is looked up
 * by id, cast and stored in the target's fields, and click listeners forward to its handlers: the
 * cross and not-rate views both call onLaterClicked, and the now button calls onNowClicked. unbind
 * reverses all of this and can run only once.
 */
package com.selnovo.tutan.ui.core;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class RateDialogFragment_ViewBinding<T extends RateDialogFragment> implements Unbinder {
  protected T target;

  private View viewCross;

  private View viewNotRate;

  private View viewNow;

  public RateDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_cross, "field 'cross' and method 'onLaterClicked'");
    target.cross = Utils.castView(view, R.id.btn_cross, "field 'cross'", ImageButton.class);
    viewCross = view;
    // ButterKnife's debouncing listener ignores a click that comes in quick succession after
    // another, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_not_rate, "field 'close' and method 'onLaterClicked'");
    target.close = Utils.castView(view, R.id.btn_not_rate, "field 'close'", TextView.class);
    viewNotRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_now, "field 'now' and method 'onNowClicked'");
    target.now = Utils.castView(view, R.id.btn_now, "field 'now'", Button.class);
    viewNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNowClicked();
      }
    });
    target.stars = Utils.findRequiredViewAsType(source, R.id.ratingstars, "field 'stars'", RatingBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cross = null;
    target.close = null;
    target.now = null;
    target.stars = null;

    viewCross.setOnClickListener(null);
    viewCross = null;
    viewNotRate.setOnClickListener(null);
    viewNotRate = null;
    viewNow.setOnClickListener(null);
    viewNow = null;

    this.target = null;
  }
}
