/*
 * Shows the prepaid account overview: balance, call and SMS prices, credit validity, and the
 * lottery, promo and bonus banners, all refreshed through pull-to-refresh. getTaskRegistrations
 * ties five task ids to calls on the shared OverviewController, getTaskIds lists the ids the base
 * fragment loads, and onTaskSuccess and onTaskFailure route each outcome back by the same id.
 * onPrepareLoad turns every ViewSwitcher to its progress child, and the result handlers turn it
 * back to the value child. onCreate counts a login and may open the data product dialog; onResume
 * may open the rate, widget and rebuy popups.
 */
package com.selnovo.tutan.ui.overview;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.overview.OverviewController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.overview.AccountBalance;
import com.selnovo.tutan.model.overview.AccountPrices;
import com.selnovo.tutan.model.overview.BonusBanner;
import com.selnovo.tutan.model.overview.LotteryBanner;
import com.selnovo.tutan.model.overview.PromoBannerList;
import com.selnovo.tutan.ui.billing.WidgetDialogFragment;
import com.selnovo.tutan.ui.core.DataProductDialogFragment;
import com.selnovo.tutan.ui.core.RateDialogFragment;
import com.selnovo.tutan.ui.core.TutanPriceTextView;
import com.selnovo.tutan.ui.core.TutanPricesWhiteTextView;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.ui.main.ScreenItem;
import com.selnovo.tutan.ui.splash.NetworkLoadedPopupDialog;
import com.selnovo.tutan.utils.FormatUtils;
import com.selnovo.tutan.utils.Log;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class OverviewFragment extends TutanPullToRefreshFragment {

	@BindView(com.selnovo.tutan.R.id.overview_prices_sms_value) TutanPricesWhiteTextView tvPricesSms;

	@BindView(com.selnovo.tutan.R.id.overview_prices_call_value) TutanPricesWhiteTextView tvPricesCall;


	@BindView(com.selnovo.tutan.R.id.overview_promo) PromoBannerLayout promoBanner;

	@BindView(com.selnovo.tutan.R.id.overview_balance_value) TutanPriceTextView balance;

	@BindView(com.selnovo.tutan.R.id.overview_banner) LotteryBannerLayout lotteryBanner;

	@BindView(com.selnovo.tutan.R.id.overview_balance_title) TextView balanceTitle;

	@BindView(com.selnovo.tutan.R.id.overview_balance_value_error) TextView balanceError;

	@BindView(com.selnovo.tutan.R.id.overview_banner_footer) TextView bonusBannerText;

	/**
	 * Bonus banner container: made visible only when the bonus task returns a non-null result, and
	 * nothing in this class hides it again. Clicking it calls onBannerInfoClick.
	 */
	@BindView(com.selnovo.tutan.R.id.overview_banner_info_part) View bonusBanner;

	/**
	 * Each of these switchers holds a progress child and a value child; updateSwitcher tells them
	 * apart by comparing the current child's id with the value view's id.
	 */
	@BindView(com.selnovo.tutan.R.id.overview_balance_progress) ViewSwitcher progressBalance;

	@BindView(com.selnovo.tutan.R.id.overview_prices_call_progress) ViewSwitcher progressPricesCall;

	@BindView(com.selnovo.tutan.R.id.overview_prices_sms_progress) ViewSwitcher progressPricesSms;

	@BindView(com.selnovo.tutan.R.id.overview_credit_validity) TextView standardCreditValidity;

	/**
	 * Holds progress and the DphCreditView; updateCreditValidity shows it only when the balance
	 * has extra balance.
	 */
	@BindView(com.selnovo.tutan.R.id.vta_switcher) ViewSwitcher vtaCredit;

	@BindView(com.selnovo.tutan.R.id.dph_credit_view) DphCreditView dphCreditView;

	/**
	 * Application-wide controller set in onCreate; the resume checks, the task factories and the
	 * login counting all depend on onCreate having run first.
	 */
	private OverviewController overviewController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overviewController = ((TutanApplication)getActivity().getApplication()).getOverviewController();

		// The count is incremented before isThirdLogin is read, so the check sees the count that
		// includes this creation of the fragment.
		overviewController.incrementLoginCount();

		if (overviewController.isThirdLogin()) {
			DataProductDialogFragment.showPrepaid(getFragmentManager());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_overview, container, false);
		// Must run before any task result arrives, because the result handlers write straight into
		// the bound fields.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// These checks run on every resume, not just once per creation. After the rebuy popup is
		// shown, the current login count is recorded through the controller.
		if (overviewController.shouldShowWidgetRate()) {
			RateDialogFragment.show(getFragmentManager());
		}
		if (overviewController.shouldShowWidgetInfo()) {
			WidgetDialogFragment.showPrepaid(getFragmentManager());
		}
		if (overviewController.shouldShowRebuyPopup()) {
			NetworkLoadedPopupDialog.showPrepaid(getFragmentManager());
			overviewController.recordRebuyPopupLoginCount();
		}
	}

	@Override
	protected PullToRefreshLayout getRefreshLayout() {
		// Looked up in the activity rather than in this fragment's view, so overview_ptr must be
		// in the activity's hierarchy when this is called.
		return (PullToRefreshLayout)getActivity().findViewById(com.selnovo.tutan.R.id.overview_ptr);
	}

	// task ids: balance, prices, lottery banner, promo banner, bonus banner
	@Override
	protected List<Long> getTaskIds() {
		// Each id here is also registered in getTaskRegistrations and branched on in
		// onTaskSuccess; adding a task means changing all three places.
		return Lists.newArrayList(2131296810L, 2131296814L, 2131296811L,
				2131296815L, 2131296812L);
	}

	@Override
	protected void onTaskSuccess(long taskId, Object params, Object result) {
		Log.debug("OverviewFragment", "Task succeeded, handling result");

		// Prices result: both switchers return to their value child first. A null call or SMS
		// price shows 0.0, while a null AccountPrices leaves the previous texts in place.
		if (taskId == 2131296814L) {
			updateSwitcher(progressPricesCall, com.selnovo.tutan.R.id.overview_prices_call_value, false);
			updateSwitcher(progressPricesSms, com.selnovo.tutan.R.id.overview_prices_sms_value, false);

			final AccountPrices accountPrices = (AccountPrices)result;
			if (accountPrices != null) {
				if (accountPrices.getCall() != null) {
					tvPricesCall.setText(accountPrices.getCall());
				} else {
					tvPricesCall.setText(0.0);
				}

				if (accountPrices.getSms() != null) {
					tvPricesSms.setText(accountPrices.getSms());
				} else {
					tvPricesSms.setText(0.0);
				}
			}
		} else if (taskId == 2131296810L) {
			final AccountBalance accountBalance = (AccountBalance)result;
			// The DphCreditView receives the balance before its switcher is turned to show it, so
			// it never appears with stale data.
			dphCreditView.setAccountBalance(accountBalance);
			updateSwitcher(progressBalance, com.selnovo.tutan.R.id.overview_balance_value, false);
			updateSwitcher(vtaCredit, com.selnovo.tutan.R.id.dph_credit_view, false);

			balance.setText(accountBalance.getBalance());

			// hasExtraBalance picks the layout: with true, the title is overview_balance_title and
			// the vta switcher shows; with false, the standard title and the validity text show.
			balanceTitle.setText(getBalanceTitle(accountBalance.hasExtraBalance()));
			updateCreditValidity(accountBalance);

			// Undoes the error layout that an earlier balance failure may have left behind.
			balanceError.setVisibility(View.GONE);
			balanceTitle.setVisibility(View.VISIBLE);
			progressBalance.setVisibility(View.VISIBLE);
		} else if (taskId == 2131296811L) {
			// The lottery result is passed on even when null; the promo and bonus branches below
			// skip null results.
			lotteryBanner.setBanner((LotteryBanner)result);
		} else if (taskId == 2131296815L) {
			if (result != null) {
				promoBanner.setBanners((PromoBannerList)result);
			}
		} else if (taskId == 2131296812L) {
			if (result != null) {
				final BonusBanner bonusBannerObject = (BonusBanner)result;
				bonusBanner.setVisibility(View.VISIBLE);
				bonusBannerText.setText(bonusBannerObject.getText());
			}
		}
	}

	private String getBalanceTitle(boolean hasExtraBalance) {
		return hasExtraBalance ? getString(R.string.overview_balance_title) : getString(R.string.overview_balance_title_standard);
	}

	private void updateCreditValidity(AccountBalance accountBalance) {
		// Exactly one of vtaCredit and standardCreditValidity is visible. The validity text is set
		// even while it is hidden, from getExpire wrapped in a Joda DateTime.
		ViewUtils.setVisibleOrGone(accountBalance.hasExtraBalance(), vtaCredit);
		ViewUtils.setVisibleOrGone(!accountBalance.hasExtraBalance(), standardCreditValidity);
		standardCreditValidity.setText(getString(R.string.overview_balance_title_validity, FormatUtils
				.formatDate(new DateTime(accountBalance.getExpire()))));
	}

	/**
	 * The cast requires the hosting activity to be a MainActivity.
	 */
	@OnClick(com.selnovo.tutan.R.id.overview_banner_info_part)
	void onBannerInfoClick() {
		((MainActivity)getActivity()).showScreen(ScreenItem.COMMON_BONUS);
	}

	@Override
	protected void onPrepareLoad() {
		// Restores the balance views that onTaskFailure hides, then turns all four switchers to
		// progress before the tasks start.
		balanceError.setVisibility(View.GONE);
		balanceTitle.setVisibility(View.VISIBLE);
		progressBalance.setVisibility(View.VISIBLE);
		vtaCredit.setVisibility(View.VISIBLE);

		updateSwitcher(progressBalance, com.selnovo.tutan.R.id.overview_balance_value, true);
		updateSwitcher(progressPricesCall, com.selnovo.tutan.R.id.overview_prices_call_value, true);
		updateSwitcher(progressPricesSms, com.selnovo.tutan.R.id.overview_prices_sms_value, true);
		updateSwitcher(vtaCredit, com.selnovo.tutan.R.id.dph_credit_view, true);
	}

	@Override
	protected void onTaskFailure(long taskId, Object params, Throwable error) {
		Log.debug("OverviewFragment", "Task failed, handling result.");

		// A prices failure shows 0.0 for both prices. Failures of the banner tasks reach no
		// branch, so those views keep their previous content.
		if (taskId == 2131296814L) {
			updateSwitcher(progressPricesCall, com.selnovo.tutan.R.id.overview_prices_call_value, false);
			updateSwitcher(progressPricesSms, com.selnovo.tutan.R.id.overview_prices_sms_value, false);
			tvPricesCall.setText(0.0);
			tvPricesSms.setText(0.0);
		} else if (taskId == 2131296810L) {
			updateSwitcher(progressBalance, com.selnovo.tutan.R.id.overview_balance_value, false);
			updateSwitcher(vtaCredit, com.selnovo.tutan.R.id.dph_credit_view, false);

			// A balance failure hides the title, the balance switcher and the credit switcher, and
			// shows the error string, rendered as HTML.
			vtaCredit.setVisibility(View.GONE);
			balanceTitle.setVisibility(View.GONE);
			progressBalance.setVisibility(View.GONE);
			balanceError.setVisibility(View.VISIBLE);
			balanceError.setText(Html.fromHtml(getString(R.string.overview_balance_error)));
		}
	}

	/**
	 * Toggles a two-child switcher without tracking its state. With showProgressIfNeeded true it
	 * moves off the child whose id is selected; with false it moves onto it. For example, if the
	 * current child is overview_balance_value and the flag is true, showNext reveals progress; a
	 * second identical call finds a different id and does nothing, so repeated calls are harmless.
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

	@Override
	protected List<TaskFactoryRegistration> getTaskRegistrations() {
		// Each registration pairs a task id with a factory whose performTask ignores its input and
		// returns what the overview controller yields.
		final List<TaskFactoryRegistration> list = new ArrayList<>(4);
		list.add(new TaskFactoryRegistration(2131296810L, new SimpleServiceTaskFactory<Object, AccountBalance>() {
			@Override
			protected AccountBalance performTask(Object input) {
				return overviewController.getAccountBalance();
			}
		}));
		list.add(new TaskFactoryRegistration(2131296814L, new SimpleServiceTaskFactory<Object, AccountPrices>() {
			@Override
			protected AccountPrices performTask(Object input) {
				return  overviewController.getAccountPrices();
			}
		}));
		list.add(new TaskFactoryRegistration(2131296811L, new SimpleServiceTaskFactory<Object, LotteryBanner>() {
			@Override
			protected LotteryBanner performTask(Object input) {
				return overviewController.getLotteryBanner();
			}
		}));
		list.add(new TaskFactoryRegistration(2131296815L, new SimpleServiceTaskFactory<Object, PromoBannerList>() {
			@Override
			protected PromoBannerList performTask(Object input) {
				return overviewController.getPromoBannerList();
			}
		}));
		list.add(new TaskFactoryRegistration(2131296812L, new SimpleServiceTaskFactory<Object, BonusBanner>() {
			@Override
			protected BonusBanner performTask(Object input) {
				return overviewController.getBonusBanner();
			}
		}));

		return list;
	}
}
