/*
 * Assigns RateFragment's seven view fields by id and routes clicks on the rate view to rateNow
 * through a DebouncingOnClickListener, which drops a click that arrives too soon after the
 * previous one. It is generic over subclasses of RateFragment. unbind nulls the fields, detaches
 * the click listener and throws IllegalStateException if called twice.
 */
package com.selnovo.tutan.ui.rate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class RateFragment_ViewBinding<T extends RateFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View rateView;

  public RateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.viewPaper = Utils.findRequiredViewAsType(source, R.id.viewpaper, "field 'viewPaper'", ValueRateViewPaper.class);
    target.yourRatingContainer = Utils.findRequiredViewAsType(source, R.id.your_rating_container, "field 'yourRatingContainer'", LinearLayout.class);
    target.yourRatingValue = Utils.findRequiredViewAsType(source, R.id.your_rating, "field 'yourRatingValue'", TextView.class);
    target.userOpinionContainer = Utils.findRequiredViewAsType(source, R.id.your_opinion_container, "field 'userOpinionContainer'", LinearLayout.class);
    target.userOpinion = Utils.findRequiredViewAsType(source, R.id.your_opinion, "field 'userOpinion'", TextView.class);
    target.sazkamobilAnswerContainer = Utils.findRequiredViewAsType(source, R.id.sazkamobil_answer_container, "field 'sazkamobilAnswerContainer'", LinearLayout.class);
    target.garrimexAnswer = Utils.findRequiredViewAsType(source, R.id.sazkamobil_answer, "field 'garrimexAnswer'", TextView.class);
    View view;
    // The description string names the bound method in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.rate, "method 'rateNow'");
    rateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rateNow();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPaper = null;
    target.yourRatingContainer = null;
    target.yourRatingValue = null;
    target.userOpinionContainer = null;
    target.userOpinion = null;
    target.sazkamobilAnswerContainer = null;
    target.garrimexAnswer = null;

    // Removing the listener drops the anonymous listener's hold on the old target.
    rateView.setOnClickListener(null);
    rateView = null;


    this.target = null;
  }
}
