/*
 * Shows and edits the user's lottery preferences: seven yes/no checkboxes plus a radio group for
 * how often. The load task fetches a Lottery from the RatingController taken in onCreate, and
 * showLottery copies it into the widgets. Pressing save rebuilds a Lottery from the widgets in
 * createLottery and starts the save task through the shared task manager. Results and errors for
 * both tasks come back by task id in onTaskSuccess and onTaskFailure. getTaskIds lists only the
 * load task id, while the save task is started by hand from onSaveClick.
 */
package com.selnovo.tutan.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.rate.RatingController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.core.GeneralResponse;
import com.selnovo.tutan.model.rate.Frequency;
import com.selnovo.tutan.model.rate.Lottery;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class GameLotteryFragment extends TutanPullToRefreshFragment {
	/**
	 * The two ids must differ, since the registrations and both callbacks tell the tasks apart
	 * only by comparing against them.
	 */
	public static final long TID_LOAD_DATA = 2131296801L;
	public static final long TID_SAVE_DATA = 2131296802L;

	@BindView(R.id.chance)
	CheckBox mChance;

	@BindView(R.id.sportka)
	CheckBox mSportka;

	@BindView(R.id.eurojackpot)
	CheckBox mEurojackpot;

	@BindView(R.id.happyten)
	CheckBox mHappyTen;

	@BindView(R.id.euromilions)
	CheckBox mEuromilions;

	@BindView(R.id.bet)
	CheckBox mBet;

	@BindView(R.id.losy)
	CheckBox mLosy;

	@BindView(R.id.how_often)
	RadioGroup mHowOften;

	@BindView(R.id.every_day)
	RadioButton everyDay;

	@BindView(R.id.three_times_per_week)
	RadioButton threeTimesPerWeek;

	@BindView(R.id.one_time_per_week)
	RadioButton oneTimePerWeek;

	@BindView(R.id.one_time_per_month)
	RadioButton oneTimePerMonth;

	@BindView(R.id.one_time_per_year)
	RadioButton oneTimePerYear;

	/**
	 * Taken from the application in onCreate; both task factories call it inside performTask.
	 */
	private RatingController ratingController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the host activity's application is a TutanApplication; any other type
		// throws ClassCastException.
		TutanApplication application = (TutanApplication) getActivity().getApplication();

		ratingController = application.getRatingController();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_garrimex_game, container, false);
		// Fields stay null until this binding runs, so showLottery and createLottery may only be
		// called after onCreateView.
		ButterKnife.bind(this, contentView);
		return contentView;
	}

	@Override
	protected List<TaskFactoryRegistration> getTaskRegistrations() {
		// The load task takes no input and yields a Lottery. The save task takes the Lottery built
		// by createLottery and yields a GeneralResponse.
		List<TaskFactoryRegistration> taskFactoryRegistrations = new ArrayList<>(2);
		taskFactoryRegistrations.add(new TaskFactoryRegistration(TID_LOAD_DATA, new SimpleServiceTaskFactory<Void, Lottery>() {
			@Override
			protected Lottery performTask(Void input) {
				return ratingController.getLottery();
			}
		}));
		taskFactoryRegistrations.add(new TaskFactoryRegistration(TID_SAVE_DATA, new SimpleServiceTaskFactory<Lottery, GeneralResponse>() {
			@Override
			protected GeneralResponse performTask(Lottery params) {
				return ratingController.changeLottery(params);
			}
		}));
		return taskFactoryRegistrations;
	}

	@Override
	protected PullToRefreshLayout getRefreshLayout() {
		// Looked up in the host activity's view tree, not this fragment's layout, so that activity
		// must contain this id or the result is null.
		return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.garrimex_lottery_game_ptr);
	}

	@Override
	protected List<Long> getTaskIds() {
		// Only the load task is listed here; the save task runs only when onSaveClick starts it.
		return Lists.newArrayList(TID_LOAD_DATA);
	}

	@Override
	protected void onTaskSuccess(long taskId, Object params, Object result) {
		if (taskId == TID_LOAD_DATA) {
			showLottery((Lottery) result);
		} else if (taskId == TID_SAVE_DATA) {
			// A successful save shows a message but does not reload the widgets from the server.
			Toasts.showLongResource(R.string.garrimex_game_info);
		}
	}

	@Override
	protected void onTaskFailure(long taskId, Object params, Throwable error) {
		if (taskId == TID_LOAD_DATA || taskId == TID_SAVE_DATA) {
			// Server-reported errors show their own message; any other failure of either task
			// falls back to a fixed string resource.
			if (error instanceof GeneralErrorException) {
				Toasts.showLongText(((GeneralErrorException) error).getMessage());
			} else {
				Toasts.showLongResource(R.string.main_topup_failed_title);
			}
		}
	}

	/**
	 * Every checkbox is overwritten from result, so a null result throws NullPointerException
	 * here.
	 */
	private void showLottery(Lottery result) {
		mChance.setChecked(result.isGarrimexMobilSance());
		mSportka.setChecked(result.isSportka());
		mEurojackpot.setChecked(result.isEurojackpot());
		mHappyTen.setChecked(result.isStastnychDeset());
		mEuromilions.setChecked(result.isEuromiliony());
		mBet.setChecked(result.isGarrimexBet());
		mLosy.setChecked(result.isLosy());
		showFrequency(result.getFrequency());
	}

	private void showFrequency(Frequency frequency) {
		// A null frequency leaves the radio group as it was. Checking one button unchecks the
		// others in the same RadioGroup, so only the matched case needs setting.
		if (frequency != null) {
			switch (frequency) {
				case DAILY:
					everyDay.setChecked(true);
					break;
				case ONCETHREEAWEEK:
					threeTimesPerWeek.setChecked(true);
					break;
				case WEEKLY:
					oneTimePerWeek.setChecked(true);
					break;
				case MONTHLY:
					oneTimePerMonth.setChecked(true);
					break;
				case YEARLY:
					oneTimePerYear.setChecked(true);
					break;
			}
		}
	}

	@OnClick(R.id.save)
	public void onSaveClick(){
		// The Lottery is built from the widgets at click time and becomes the save task's input,
		// reaching changeLottery as params.
		TaskUtils.getTaskManager().startTask(TID_SAVE_DATA, createLottery());
	}

	private Lottery createLottery(){
		// Mirrors showLottery: each checkbox writes back to the same Lottery property it was
		// loaded from.
		Lottery lottery = new Lottery();
		lottery.setGarrimexMobilSance(mChance.isChecked());
		lottery.setSportka(mSportka.isChecked());
		lottery.setEurojackpot(mEurojackpot.isChecked());
		lottery.setStastnychDeset(mHappyTen.isChecked());
		lottery.setEuromiliony(mEuromilions.isChecked());
		lottery.setGarrimexBet(mBet.isChecked());
		lottery.setLosy(mLosy.isChecked());

		Frequency frequency = getCheckedFrequency();
		// With no radio button checked, setFrequency is skipped and the Lottery keeps whatever
		// frequency its constructor leaves.
		if(frequency != null){
			lottery.setFrequency(frequency);
		}

		return lottery;
	}

	private Frequency getCheckedFrequency() {
		// Inverse of showFrequency: for example, a checked three_times_per_week gives
		// ONCETHREEAWEEK. With nothing checked, getCheckedRadioButtonId returns -1, which falls to
		// default and yields null.
		switch (mHowOften.getCheckedRadioButtonId()){
			case com.selnovo.tutan.R.id.every_day: return Frequency.DAILY;
			case com.selnovo.tutan.R.id.three_times_per_week: return Frequency.ONCETHREEAWEEK;
			case com.selnovo.tutan.R.id.one_time_per_week: return Frequency.WEEKLY;
			case com.selnovo.tutan.R.id.one_time_per_month: return Frequency.MONTHLY;
			case com.selnovo.tutan.R.id.one_time_per_year: return Frequency.YEARLY;
			default: return null;
		}
	}
}
