/*
 * Shows one rating value as a number inside a circle, styled either as the highlighted page or as
 * an ordinary page. newInstance stores the value and the highlight flag in the fragment arguments.
 * onCreateView binds the views, prints the value and passes that flag to applyStyle. applyStyle
 * can be called again later to switch the look, as long as the views are bound.
 */
package com.selnovo.tutan.ui.rate;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cz.garrimex.sazkamobil.R;

public class ValueRateFragment extends Fragment {

	@BindView(com.selnovo.tutan.R.id.paper_container)
    LinearLayout circleContainer;
	@BindView(com.selnovo.tutan.R.id.rate_value)
    TextView ratingNumber;

	/**
	 * Creating the fragment through Fragment.instantiate with an argument bundle lets the system
	 * recreate it later with the same "pos" and "firstpage" values.
	 */
	public static Fragment newInstance(Context context, int position, boolean firstPage) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putBoolean("firstpage", firstPage);

        return Fragment.instantiate(context, ValueRateFragment.class.getName(), bundle);
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_value_rate, container, false);
        ButterKnife.bind(this, view);

		int position = getArguments().getInt("pos");
		ratingNumber.setText(String.valueOf(position));
		applyStyle(getArguments().getBoolean("firstpage"));

        return view;
    }

	/**
	 * Needs bound views and an attached activity, because it reads resources through
	 * getActivity(). Highlighted pages get a solid circle, white bold 55sp text and the xl size;
	 * other pages get an outlined circle, blue normal 35sp text and the l size.
	 */
	public void applyStyle(boolean isFirstPage) {
		int size;
		if (isFirstPage) {
			circleContainer.setBackgroundResource(R.drawable.shape_solid_circle_number);
			ratingNumber.setTextColor(getResources().getColor(R.color.white));
			ratingNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			size = getActivity().getResources().getDimensionPixelSize(R.dimen.rate_size_xl);
			ratingNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 55);
		} else {
			circleContainer.setBackgroundResource(R.drawable.shape_stroke_circle_number);
			ratingNumber.setTextColor(getResources().getColor(R.color.blue));
			ratingNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			size = getActivity().getResources().getDimensionPixelSize(R.dimen.rate_size_l);
			ratingNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
		}
        // Width and height both take the chosen pixel size, so the container is always square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        circleContainer.setLayoutParams(params);
	}
}
