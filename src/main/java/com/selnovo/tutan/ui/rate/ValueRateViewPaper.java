/*
 * Compound view that pages through rating values with a ViewPager, left and right arrows and a
 * caption. bindAdapter must run before paging or reading the current item: it sets the adapter,
 * opens at the adapter's highlight position and installs the page listener. On each page selection
 * the listener restyles the attached fragments so only the selected one is highlighted. It then
 * passes the position to the optional RateViewPaperListener. getCurrentItem turns the page index
 * back into a rating value using the adapter's offset.
 */
package com.selnovo.tutan.ui.rate;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.garrimex.sazkamobil.R;

public class ValueRateViewPaper extends LinearLayout {
    @BindView(com.selnovo.tutan.R.id.rate_view)
    ViewPager rateView;
    @BindView(com.selnovo.tutan.R.id.rate_text)
    TextView rateText;

    private Context context;
    private int firstPage = 1;
    private ValueRateAdapter adapter;

	private RateViewPaperListener listener;

	public interface RateViewPaperListener {
		void onPageSelected(int position);
	}

    public ValueRateViewPaper(Context context) {
        super(context);
        setupView(context);
    }

    public ValueRateViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    private void setupView(Context context) {
        this.context = context;

        // Inflates into this view itself, so ButterKnife.bind(this) can find the pager, caption
        // and arrows among its children.
        inflate(context, R.layout.value_rate_paper, this);
        ButterKnife.bind(this);
    }

	public void setRateViewPaperListener(RateViewPaperListener listener) {
		this.listener = listener;
	}

	public void bindAdapter(ValueRateAdapter adapter, FragmentActivity activity) {
        this.adapter = adapter;
        rateView.setAdapter(adapter);
		setFirstPage(adapter.getHighlightPosition());
        rateView.setCurrentItem(firstPage);

        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Lets neighbouring pages show at the sides by overlapping them. On a 1080 px wide
        // display, padding is 540, each side gets 135 px of pager padding and the page margin is
        // -540.
        int padding = width / 2;
        rateView.setPadding(padding / 4, 0, padding / 4, 0);
        rateView.setPageMargin(-padding);
        rateView.setOffscreenPageLimit(3);
        rateView.setOnPageChangeListener(createPageListener());
	}

	public ViewPager.OnPageChangeListener createPageListener() {
		return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
				highlightPage(position);
				if (listener != null) {
					listener.onPageSelected(position);
				}
            }
        };
	}

	private void highlightPage(int position) {
		ValueRateAdapter adapter = (ValueRateAdapter) rateView.getAdapter();
		// instantiateItem supplies the fragment at each index. Only fragments that are added get
		// restyled, because applyStyle needs bound views and an activity.
		for (int i = 0; i < adapter.getCount(); i++) {
			ValueRateFragment valueRateFragment = (ValueRateFragment) rateView.getAdapter().instantiateItem(rateView, i);
			if (valueRateFragment != null && valueRateFragment.isAdded()) {
				valueRateFragment.applyStyle(position == i);
			}
		}
	}

	public void showNextPage() {
		if (hasNextPage()) {
			rateView.setCurrentItem(rateView.getCurrentItem() + 1);
		}
	}

	public void showPreviousPage() {
		if (hasPreviousPage()) {
			rateView.setCurrentItem(rateView.getCurrentItem() - 1);
		}
	}

	private boolean hasNextPage() {
		return adapter != null && rateView.getCurrentItem() < adapter.getCount();
	}

	private boolean hasPreviousPage() {
		return adapter != null && rateView.getCurrentItem() > 0;
	}

    @OnClick(com.selnovo.tutan.R.id.right_arrow)
    public void onRightArrowClick() {
        showNextPage();
    }

    @OnClick(com.selnovo.tutan.R.id.left_arrow)
    public void onLeftArrowClick() {
        showPreviousPage();
    }

    public void setRateText(String rateText) {
        this.rateText.setText(rateText);
    }


	public int getFirstPage() {
		return firstPage;
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

	/**
	 * Turns the pager index into a rating value: index 3 with an offset of 1 gives 4. Throws
	 * before bindAdapter has run, since adapter is still null then.
	 */
	public int getCurrentItem() {
		return rateView.getCurrentItem() + adapter.getValueOffset();
	}

	/**
	 * Uses the pager's fake-drag state to block user swipes while disabled. ViewPager throws from
	 * endFakeDrag if no fake drag is in progress, so enabling must follow an earlier disable.
	 */
	public void setSwipeEnabled(boolean enabled) {
		if (enabled) {
			rateView.endFakeDrag();
		} else {
			rateView.beginFakeDrag();
		}
	}
}
