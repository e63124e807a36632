/*
 * A ViewPager with a flag that, when false, makes it neither intercept nor handle touch events, so
 * the user cannot swipe between pages. Changing the page from code is unaffected.
 */
package com.selnovo.tutan.ui.login;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be turned off (while a login runs).
 */
public class BaseViewPaper extends ViewPager {

	private boolean swipeable = true;

	public BaseViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The && short-circuits, so while swipeable is false the pager's own handling never runs
		// and touches go to the child views.
		return swipeable && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeable && super.onTouchEvent(event);
	}
}
