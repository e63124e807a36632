/*
 * Shows the postpaid overview: total spending, call minutes, SMS count, a data usage bar, and the
 * lottery and promo banners, refreshed through pull-to-refresh. One task returns a
 * PostpaidOverview that carries most of these, and a second returns the promo banners. A
 * three-value State drives updateState, which sets visibility and switcher children for the fetch,
 * success and failure of the overview task. onCreate counts a login and may open the data product,
 * rate and rebuy dialogs; onResume may open the widget info dialog.
 */
package com.selnovo.tutan.ui.overview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.overview.OverviewController;
import com.selnovo.tutan.logic.product.ProductController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.overview.PostpaidOverview;
import com.selnovo.tutan.model.overview.PromoBannerList;
import com.selnovo.tutan.model.product.AssignedProducts;
import com.selnovo.tutan.ui.billing.WidgetDialogFragment;
import com.selnovo.tutan.ui.core.DataProductDialogFragment;
import com.selnovo.tutan.ui.core.RateDialogFragment;
import com.selnovo.tutan.ui.core.TutanPriceTextView;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.ui.core.TutanTextView;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.splash.NetworkLoadedPopupDialog;
import com.selnovo.tutan.utils.Log;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class OverviewPostpaidFragment extends TutanPullToRefreshFragment {

	/**
	 * FETCH shows progress, SUCCESS shows values, and FAIL hides the spending views and shows the
	 * error text.
	 */
	private enum State {
		FETCH,
		SUCCESS,
		FAIL
	}

	@BindView(com.selnovo.tutan.R.id.overview_spending_title) TextView spendingTitle;

	@BindView(com.selnovo.tutan.R.id.overview_spending_value_error) TextView spendingError;

	@BindView(com.selnovo.tutan.R.id.overview_spending_data_graph) View spendingData;

	@BindView(com.selnovo.tutan.R.id.overview_spending_value) TutanPriceTextView spending;

	@BindView(com.selnovo.tutan.R.id.overview_spending_sms_value) TutanTextView spendingSms;

	@BindView(com.selnovo.tutan.R.id.overview_spending_call_value) TutanTextView spendingCall;

	@BindView(com.selnovo.tutan.R.id.overview_promo) PromoBannerLayout promoBanner;

	@BindView(com.selnovo.tutan.R.id.overview_banner) LotteryBannerLayout lotteryBanner;

	@BindView(com.selnovo.tutan.R.id.overview_spending_progress) ViewSwitcher progressSpending;

	@BindView(com.selnovo.tutan.R.id.overview_spending_call_progress) ViewSwitcher progressCall;

	@BindView(com.selnovo.tutan.R.id.overview_spending_sms_progress) ViewSwitcher progressSms;

	@BindView(com.selnovo.tutan.R.id.overview_spending_data_progress) ViewSwitcher progressData;

	private OverviewController overviewController;

	private ProductController productController;

	/**
	 * Created in onViewCreated and released in onDestroyView; bound fields are valid only between
	 * those two calls.
	 */
	private Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overviewController = ((TutanApplication)getActivity().getApplication()).getOverviewController();
		productController = ((TutanApplication)getActivity().getApplication()).getProductController();

		// Unlike the prepaid screen, the rate and rebuy checks run once per creation here, and
		// only the widget info check repeats on each resume.
		overviewController.incrementLoginCount();
		if (overviewController.isThirdLogin()) {
			DataProductDialogFragment.showPostpaid(getFragmentManager());
		}
		if (overviewController.shouldShowWidgetRate()) {
			RateDialogFragment.show(getFragmentManager());
		}
		if (overviewController.shouldShowRebuyPopup()) {
			NetworkLoadedPopupDialog.showPostpaid(getFragmentManager());
			overviewController.recordRebuyPopupLoginCount();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_overview_postpaid, container, false);
	}

	@Override
	public void onViewCreated(View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		unbinder = ButterKnife.bind(this, view);
	}

	@Override
	public void onDestroyView() {
		// Unbinding before super nulls the fields; a second unbind without a new bind throws.
		unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (overviewController.shouldShowWidgetInfo()) {
			WidgetDialogFragment.showPostpaid(getFragmentManager());
		}
	}

	@Override
	protected PullToRefreshLayout getRefreshLayout() {
		return (PullToRefreshLayout)getActivity().findViewById(com.selnovo.tutan.R.id.overview_ptr);
	}

	// task ids: postpaid overview, promo banner
	@Override
	protected List<Long> getTaskIds() {
		// Only these two ids are loaded; updateState reacts only to the first.
		return Lists.newArrayList(2131296813L, 2131296815L);
	}

	@Override
	protected void onPrepareLoad() {
		updateState(State.FETCH);
	}

	@OnClick(com.selnovo.tutan.R.id.overview_spending_data_buy)
	void onBuyDataClick() {
		((MainActivity)getActivity()).showScreen(ScreenItem.POSTPAID_SETTINGS);
	}

	@Override
	protected void onTaskSuccess(long taskId, Object params, Object result) {
		Log.debug("OverviewPostpaidFragment", "Task succeeded, handling result");

		// updateState runs first so the values land in switchers that already show them. Each part
		// is written only when non-null, so a missing part keeps its earlier text. Counts are
		// boxed as Double for setText.
		if (2131296813L == taskId) {
			updateState(State.SUCCESS);

			final PostpaidOverview postpaidOverview = (PostpaidOverview)result;

			if (postpaidOverview.getSpendingBalance() != null) {
				spending.setText(postpaidOverview.getSpendingBalance().getBalance());
			}

			if (postpaidOverview.getVoiceMinutes() != null) {
				spendingCall.setText(Double.valueOf(postpaidOverview.getVoiceMinutes().getValue()));
			}

			if (postpaidOverview.getSmsCount() != null) {
				spendingSms.setText(Double.valueOf(postpaidOverview.getSmsCount().getValue()));
			}

			if(postpaidOverview.getDataUsage() != null){
         // The usage value is drawn against the initial value as the total.
         updateUsageProgress(spendingData, postpaidOverview.getDataUsage().getValue(),
                             postpaidOverview.getDataUsage().getInitialValue());
       }

			if (postpaidOverview.getLotteryBanner() != null) {
				lotteryBanner.setBanner(postpaidOverview.getLotteryBanner());
			}

		} else if (taskId == 2131296815L) {
			final PromoBannerList promoBannerList = (PromoBannerList)result;
			if (promoBannerList != null) {
				promoBanner.setBanners(promoBannerList);
			}
		}
	}

	@Override
	protected void onTaskFailure(long taskId, Object params, Throwable error) {
		Log.debug("OverviewPostpaidFragment", "Task failed, handling result.");

		if (2131296813L == taskId) {
			// Only a failure of the overview task changes the screen; a promo failure leaves the
			// banners as they were.
			updateState(State.FAIL);
		}

	}

	private void updateState(final State state) {

		// Trace: FETCH gives success true, so the views are visible, the error is gone and the
		// switchers go to progress. SUCCESS gives the same visibility with the switchers on their
		// values. FAIL hides the title and spending switcher, makes the call, SMS and data
		// switchers invisible (they keep their space), shows the error, and moves the switchers to
		// their values.
		final boolean success = state != State.FAIL;
		ViewUtils.setVisibleOrGone(success, spendingTitle, progressSpending);
		ViewUtils.setVisibleOrInvisible(success, progressCall, progressSms, progressData);

		ViewUtils.setVisibleOrGone(state == State.FAIL, spendingError);

		updateSwitcher(progressSpending, com.selnovo.tutan.R.id.overview_spending_value, state == State.FETCH);
		updateSwitcher(progressCall, com.selnovo.tutan.R.id.overview_spending_call_value, state == State.FETCH);
		updateSwitcher(progressSms, com.selnovo.tutan.R.id.overview_spending_sms_value, state == State.FETCH);
		updateSwitcher(progressData, com.selnovo.tutan.R.id.overview_spending_data_value, state == State.FETCH);
	}

	/**
	 * Same two-child toggle as the prepaid screen: true moves off the child with id selected,
	 * false moves onto it, and a repeated call with the same flag does nothing.
	 */
	private void updateSwitcher(ViewSwitcher viewSwitcher, int selected, boolean showProgressIfNeeded) {
		if (showProgressIfNeeded) {
			if (viewSwitcher.getCurrentView().getId() == selected) {
				viewSwitcher.showNext();
			}
		} else {
			if (viewSwitcher.getCurrentView().getId() != selected) {
				viewSwitcher.showNext();
			}
		}
	}

	/**
	 * Example: currentValue 300 and maxValue 1000 give the texts "300" and "/1000", and a bar with
	 * max 1000 and progress 300. The views are looked up inside parentView on each call.
	 */
	private void updateUsageProgress(final View parentView, final int currentValue, final int maxValue){
		final TextView right = (TextView)parentView.findViewById(com.selnovo.tutan.R.id.product_progress_right_total);
		right.setText("/" + maxValue);
		final TextView rightUsed = (TextView)parentView.findViewById(com.selnovo.tutan.R.id.product_progress_right_used);
		rightUsed.setText("" + currentValue);
		final ProgressBar progressBarRight = (ProgressBar)parentView.findViewById(com.selnovo.tutan.R.id.product_progress_right_progress);
    progressBarRight.setMax(maxValue);
		progressBarRight.setProgress(currentValue);
	}

	@Override
	protected List<TaskFactoryRegistration> getTaskRegistrations() {
		// Registers three factories; the third uses the product controller rather than the
		// overview controller.
		final List<TaskFactoryRegistration> list = new ArrayList<>(1);
		list.add(new TaskFactoryRegistration(2131296813L, new SimpleServiceTaskFactory<Object, PostpaidOverview>() {
			@Override
			protected PostpaidOverview performTask(Object input) {
				return overviewController.getPostpaidOverview();
			}
		}));
		list.add(new TaskFactoryRegistration(2131296815L, new SimpleServiceTaskFactory<Object, PromoBannerList>() {
			@Override
			protected PromoBannerList performTask(Object input) {
				return overviewController.getPromoBannerList();
			}
		}));
		list.add(new TaskFactoryRegistration(2131296821L, new SimpleServiceTaskFactory<Object, AssignedProducts>() {
			@Override
			protected AssignedProducts performTask(Object input) {
				return productController.getAssignedProducts();
			}
		}));
		return list;
	}
}
