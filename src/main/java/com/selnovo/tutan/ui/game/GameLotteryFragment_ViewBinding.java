/*
 * Connects GameLotteryFragment's view fields and save button to an inflated layout and later
 * clears them. The constructor looks up each required view by id and type and stores it straight
 * into the fragment's fields. It also attaches a debounced click listener to the save view that
 * calls onSaveClick. unbind reverses all of this and may run only once per binding.
 */
package com.selnovo.tutan.ui.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selnovo.tutan.R;

public class GameLotteryFragment_ViewBinding<T extends GameLotteryFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View saveView;

  @UiThread
  public GameLotteryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mChance = Utils.findRequiredViewAsType(source, R.id.chance, "field 'mChance'", CheckBox.class);
    target.mSportka = Utils.findRequiredViewAsType(source, R.id.sportka, "field 'mSportka'", CheckBox.class);
    target.mEurojackpot = Utils.findRequiredViewAsType(source, R.id.eurojackpot, "field 'mEurojackpot'", CheckBox.class);
    target.mHappyTen = Utils.findRequiredViewAsType(source, R.id.happyten, "field 'mHappyTen'", CheckBox.class);
    target.mEuromilions = Utils.findRequiredViewAsType(source, R.id.euromilions, "field 'mEuromilions'", CheckBox.class);
    target.mBet = Utils.findRequiredViewAsType(source, R.id.bet, "field 'mBet'", CheckBox.class);
    target.mLosy = Utils.findRequiredViewAsType(source, R.id.losy, "field 'mLosy'", CheckBox.class);
    target.mHowOften = Utils.findRequiredViewAsType(source, R.id.how_often, "field 'mHowOften'", RadioGroup.class);
    target.everyDay = Utils.findRequiredViewAsType(source, R.id.every_day, "field 'everyDay'", RadioButton.class);
    target.threeTimesPerWeek = Utils.findRequiredViewAsType(source, R.id.three_times_per_week, "field 'threeTimesPerWeek'", RadioButton.class);
    target.oneTimePerWeek = Utils.findRequiredViewAsType(source, R.id.one_time_per_week, "field 'oneTimePerWeek'", RadioButton.class);
    target.oneTimePerMonth = Utils.findRequiredViewAsType(source, R.id.one_time_per_month, "field 'oneTimePerMonth'", RadioButton.class);
    target.oneTimePerYear = Utils.findRequiredViewAsType(source, R.id.one_time_per_year, "field 'oneTimePerYear'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onSaveClick'");
    saveView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a fast double
    // tap does not call onSaveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChance = null;
    target.mSportka = null;
    target.mEurojackpot = null;
    target.mHappyTen = null;
    target.mEuromilions = null;
    target.mBet = null;
    target.mLosy = null;
    target.mHowOften = null;
    target.everyDay = null;
    target.threeTimesPerWeek = null;
    target.oneTimePerWeek = null;
    target.oneTimePerMonth = null;
    target.oneTimePerYear = null;

    // Removing the listener stops the save view from keeping a reference to the fragment through
    // it.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
