/*
 * Connects the pager, caption and both arrow views of a ValueRateViewPaper. Arrow clicks go to
 * onRightArrowClick and onLeftArrowClick through ButterKnife's debouncing listener, which ignores
 * repeat clicks that arrive before its posted re-enable runs. The constructor throws for a missing
 * or mistyped view. unbind clears the two view fields and throws if run a second time.
 */
package com.selnovo.tutan.ui.rate;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class ValueRateViewPaper_ViewBinding<T extends ValueRateViewPaper> implements Unbinder {
	protected T target;
	private View rightArrowView;
	private View leftArrowView;

	public ValueRateViewPaper_ViewBinding(T target, View source) {
		this.target = target;

		target.rateView = Utils.findRequiredViewAsType(source, R.id.rate_view, "field 'rateView'", ViewPager.class);
		target.rateText = Utils.findRequiredViewAsType(source, R.id.rate_text, "field 'rateText'", TextView.class);
		rightArrowView = Utils.findRequiredView(source, R.id.right_arrow, "method 'onRightArrowClick'");
		rightArrowView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onRightArrowClick();
			}
		});
		leftArrowView = Utils.findRequiredView(source, R.id.left_arrow, "method 'onLeftArrowClick'");
		leftArrowView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onLeftArrowClick();
			}
		});
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.rateView = null;
		target.rateText = null;

		this.target = null;
	}
}
