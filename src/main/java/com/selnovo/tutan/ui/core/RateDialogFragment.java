/*
 * Shows a star-rating dialog built from a custom layout whose views are bound by ButterKnife. The
 * now button starts the shared task manager's rate_app task with the chosen star count, tells the
 * host activity through OnRateDialogListener and closes the dialog, while the cross and not-rate
 * buttons only close it. The rate_app factory passes the rating to RatingController.rateApp and is
 * registered in onCreate. The fragment listens for task results only between onResume and onPause,
 * and does nothing with them.
 */
package com.selnovo.tutan.ui.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.overview.OverviewController;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.rate.RatingController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.core.GeneralResponse;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

public class RateDialogFragment extends DialogFragment implements TaskManager.TaskCallback<Object, Object> {

    /**
     * Must be implemented by the host activity; onRated fires right after the rating task is
     * started and before the dialog closes, whatever the task's outcome.
     */
    public interface OnRateDialogListener {
        void onRated();
    }

    @BindView(R.id.ratingstars) RatingBar stars;
    @BindView(R.id.btn_now) Button now;
    @BindView(R.id.btn_not_rate) TextView close;
    @BindView(R.id.btn_cross) ImageButton cross;
    private TaskManager taskManager;
    RatingController ratingController;
    /**
     * Set from the host activity in onAttach, which runs before any click handler can use it.
     */
    private OnRateDialogListener listener;
    private OverviewController overviewController;
    private PreferenceHelper preferenceHelper;

    public static void show(FragmentManager fragmentManager) {
        new RateDialogFragment().show(fragmentManager, "RateDialogFragment");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateDialog; a style set once the dialog exists has no effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);

        // Requires the application class to be TutanApplication; the cast throws otherwise.
        TutanApplication app = (TutanApplication) getActivity().getApplication();
        this.preferenceHelper = app.getPreferenceHelper();
        this.ratingController = app.getRatingController();
        taskManager = TaskUtils.getTaskManager();
        this.overviewController = app.getOverviewController();

        // Registered here so the factory exists before the now button can start the task.
        registerRatingTask();
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.rate_app_dialog, null);
        dialogBuilder.setView(dialogView);

        // Fills stars, now, close and cross and wires the click handlers, so it must follow the
        // inflation of dialogView.
        ButterKnife.bind(this, dialogView);

        AlertDialog alertDialog = dialogBuilder.create();
        // The back key can cancel the dialog, but the next line keeps a touch outside it from
        // closing it.
        setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // empty listener keeps the positive button from dismissing the dialog
                    }
                });
            }
        });
        return alertDialog;
    }

    /**
     * Fails at attach time with a ClassCastException if the activity does not implement
     * OnRateDialogListener, rather than later at the first rating.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnRateDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnEventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A transparent window background lets only the inflated layout's own background show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        taskManager.registerCallback(this);
    }

    private void registerRatingTask() {
        // The task manager is shared through TaskUtils, so a factory already registered for
        // rate_app, for instance by an earlier instance of this dialog, is kept rather than
        // replaced.
        if (!taskManager.hasFactory(R.id.rate_app)) {
            taskManager.registerFactory(new SimpleServiceTaskFactory<Integer, GeneralResponse>() {
                @Override
                protected GeneralResponse performTask(Integer rating) {
                    return ratingController.rateApp(rating);
                }
            }, R.id.rate_app);
        }
    }

    @OnClick(R.id.btn_now)
    public void onNowClicked() {
        // getRating returns a float and the cast truncates it, so 3.5 stars is sent as 3. The task
        // runs in the background and its result is not waited for, since the dialog is dismissed
        // right after.
        taskManager.startTask(R.id.rate_app, (int) stars.getRating());
        this.listener.onRated();
        dismiss();
    }

    @OnClick({R.id.btn_cross, R.id.btn_not_rate})
    public void onLaterClicked() {
        dismiss();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so a paused dialog gets no task callbacks.
        taskManager.unregisterCallback(this);
        super.onPause();
    }

    @Override
    public void onSuccess(long taskId, Object tag, Object result) {
    }

    @Override
    public void onError(long taskId, Object tag, Throwable error) {
    }
}
