/*
 * Connects the two view fields of a ValueRateFragment to views in its inflated layout, and clears
 * them again on unbind. The constructor throws when an id is missing or has the wrong type. unbind
 * may run only once: a second call throws because target is already null.
 */
package com.selnovo.tutan.ui.rate;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class ValueRateFragment_ViewBinding<T extends ValueRateFragment> implements Unbinder {
	protected T target;

	public ValueRateFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.circleContainer = Utils.findRequiredViewAsType(source, R.id.paper_container, "field 'circleContainer'", LinearLayout.class);
		target.ratingNumber = Utils.findRequiredViewAsType(source, R.id.rate_value, "field 'ratingNumber'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.circleContainer = null;
		target.ratingNumber = null;

		this.target = null;
	}
}
