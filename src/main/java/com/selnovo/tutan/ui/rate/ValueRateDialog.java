/*
 * Collects an optional opinion for a score passed in as the "RATEVALUE" argument and sends both
 * through the task manager under task_rating_sendRating. onCreate reads the score, fetches the
 * controller and registers the send factory if none exists yet. The dialog registers itself as the
 * task callback in onResume and unregisters in onPause. Whether sending succeeds or fails, the
 * dialog shows a toast and dismisses itself.
 */
package com.selnovo.tutan.ui.rate;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.fragment.support.Fragments;
import com.selnovo.android.commons.util.Toasts;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.rate.RatingController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

import retrofit.client.Response;

public class ValueRateDialog extends DialogFragment implements TaskManager.TaskCallback<Object, Object> {

    private RatingController ratingController;
    private TaskManager taskManager;

    @BindView(R.id.rate_dialog_header)
    TextView rateHeader;
    @BindView(R.id.user_opinion)
    EditText opinion;

    private int rateValue;

    /**
     * The score travels as a fragment argument, and the dialog is shown in the caller's child
     * fragment manager under a fixed tag.
     */
    public static void show( Fragment fragment, int rateValue ) {
        Fragments
                .withArgument( new ValueRateDialog(), "RATEVALUE", rateValue )
                .show( fragment.getChildFragmentManager(), "ValueRateDialog" );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Reading the score from the arguments, not from a field set by show, keeps it available
        // after the fragment is recreated.
        rateValue = getArguments().getInt( "RATEVALUE" );
        ratingController = ( ( TutanApplication ) getActivity().getApplication() ).getRatingController();
        taskManager = TaskUtils.getTaskManager();
        registerRatingTask();
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity(), R.style.AlertDialogStyle );
        View dialogView = getActivity().getLayoutInflater().inflate( R.layout.value_rate_dialog, null );
        builder.setView( dialogView );
        // Must run before rateHeader is used on the next line.
        ButterKnife.bind( this, dialogView );

        rateHeader.setText( getRatingHeader() );

        return builder.create();
    }

    private String getRatingHeader() {
        // For example, 8 gives the good-rating header and 6 gives the bad one.
        if( rateValue >= 9 ) {
            return getString( R.string.garrimex_rate_best_rating );
        } else if( rateValue >= 7 ) {
            return getString( R.string.garrimex_rate_good_rating );
        }
        return getString( R.string.garrimex_rate_bad_rating );
    }

    @Override
    public void onResume() {
        super.onResume();
        taskManager.registerCallback( this );
    }

    @Override
    public void onPause() {
        super.onPause();
        taskManager.unregisterCallback( this );
    }

    @OnClick(R.id.send_rate)
    public void onSendRate() {
        if( isRatingValid() ) {
            // Array order is Integer then String, matching the casts in the factory. rateValue is
            // boxed to Integer here.
            taskManager.startTask( R.id.task_rating_sendRating, new Object[] { rateValue, opinion.getText().toString() } );
        } else {
            opinion.setError( getString( R.string.garrimex_rate_please_fill ) );
        }
    }

    // an opinion is required only for low ratings
    private boolean isRatingValid() {
        // A score of 5 with an empty opinion is rejected, while 7 with an empty opinion passes.
        return !TextUtils.isEmpty( opinion.getText() ) || rateValue >= 7;
    }

    private void registerRatingTask() {
        // The guard stops a second registration when the dialog opens again. Later dialogs reuse
        // the factory registered by the first one, along with that dialog's controller.
        if( !taskManager.hasFactory( R.id.task_rating_sendRating ) ) {
            taskManager.registerFactory( new SimpleServiceTaskFactory<Object[], Response>() {
                @Override
                protected Response performTask( Object[] request ) {
                    return ratingController.sendGarrimexRating( ( Integer ) request[ 0 ], ( String ) request[ 1 ] );
                }
            }, R.id.task_rating_sendRating );
        }
    }

    @Override
    public void onSuccess( long taskId, Object task, Object result ) {
        if( taskId == R.id.task_rating_sendRating ) {
            Toasts.showLongResource( R.string.garrimex_rate_success );
            // Success closes the dialog after the toast.
            dismiss();
        }
    }

    @Override
    public void onError( long taskId, Object task, Throwable e ) {
        if( taskId == R.id.task_rating_sendRating ) {
            Toasts.showLongResource( R.string.garrimex_rate_error );
            // Errors also close the dialog, so the typed opinion is lost.
            dismiss();
        }
    }
}
