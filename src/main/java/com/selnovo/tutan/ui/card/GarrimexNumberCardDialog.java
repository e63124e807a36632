/*
 * Dialog where the user types a card number and pairs it with the account through a background
 * task. onCreate takes the controllers from the application, gets the task manager and registers
 * the pairing factory once. The pair button starts the task with the typed text. A success stores
 * the number in the login controller, refreshes the host menu and closes the dialog, and an error
 * shows toasts and closes it too.
 */
package com.selnovo.tutan.ui.card;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.bonus.BonusController;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.core.GeneralResponse;
import com.selnovo.tutan.utils.RetrofitUtils;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

import retrofit.client.Response;

public class GarrimexNumberCardDialog extends DialogFragment implements TaskManager.TaskCallback<Object, Object> {

    // task id of the card pairing factory
    private static final long FACTORY_GARRIMEX_CARD = 2131296824L;

    /**
     * Optional, and called from onDismiss on each dismissal whatever its cause.
     */
    private OnDismissListener       dismissListener;

    private BonusController bonusController;
    private LoginController loginController;
    private TaskManager     taskManager;

    @BindView(R.id.card_number)
    EditText cardNumber;

    public static GarrimexNumberCardDialog newInstance() {
        return new GarrimexNumberCardDialog();
    }

    public interface OnDismissListener {
        void onDismissed();
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Callbacks are attached only from here until onPause, so onSuccess and onError run only
        // while the dialog is resumed.
        taskManager.registerCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        taskManager.unregisterCallback(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Binding to dialogView wires the number field and both buttons before the dialog is
        // built.
        final View dialogView = inflater.inflate(R.layout.dialog_garrimex_card, null);
        builder.setView(dialogView);
        ButterKnife.bind(this, dialogView);

        return builder.create();
    }

    /**
     * Controllers and the task manager must be set before registerPairingTask, because the factory
     * calls bonusController.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TutanApplication application = (TutanApplication) getActivity().getApplication();

        bonusController = application.getBonusController();
        loginController = application.getLoginController();
        taskManager = TaskUtils.getTaskManager();
        registerPairingTask();
    }

    private void registerPairingTask() {
        // The check stops a second factory being registered under the same id when the dialog is
        // created again.
        if (!taskManager.hasFactory(FACTORY_GARRIMEX_CARD)) {
            taskManager.registerFactory(new SimpleServiceTaskFactory<String, Response>() {
                @Override
                protected Response performTask(String input) {
                    return bonusController.setGarrimexCard(input);
                }
            }, FACTORY_GARRIMEX_CARD);
        }
    }

    @Override
    public void onSuccess(long taskId, Object input, Object result) {
        // The same id registers the factory, starts the task and filters callbacks, so results of
        // other tasks on this manager are ignored.
        if (taskId == FACTORY_GARRIMEX_CARD) {
            GeneralResponse generalResponse = RetrofitUtils.parseBody((Response) result, GeneralResponse.class);
            // A null parse result is passed on to onError as a ClassCastException, so it ends like
            // a failed request.
            if(generalResponse != null) {
                if(generalResponse.getAdditionalInfo() != null)  {
                    Toasts.showLongText(generalResponse.getAdditionalInfo());
                }
                // The stored number is read again from the field at this point, not taken from the
                // task input.
                loginController.setCardNumber(cardNumber.getText().toString());
                getActivity().invalidateOptionsMenu();
                dismiss();
            } else {
                onError(taskId, input, new ClassCastException(result.getClass().toString() + "cannot be cast to GeneralException"));
            }
        }
    }

    @Override
    public void onError(long taskId, Object input, Throwable error) {
        if (taskId == FACTORY_GARRIMEX_CARD) {
            handleError(error);
            dismiss();
        }
    }

    private void handleError(Throwable error) {
        // Only GeneralErrorException yields messages, one toast per entry: BUSINESS_ERROR shows
        // the server text and any other code a generic failure string; other throwables or a null
        // list show nothing.
        if (error instanceof GeneralErrorException) {
            GeneralErrorException generalError = (GeneralErrorException) error;
            if (generalError.getErrors() != null) {
                for (GeneralErrorException.Error e : generalError.getErrors()) {
                    switch (e.getCode()) {
                        case "BUSINESS_ERROR":
                            Toasts.showLongText(e.getMessage());
                            break;
                        default:
                            Toasts.showLongResource(R.string.main_topup_failed_title);
                            break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.pair_it)
    public void pairItClicked() {
        // A tap while the pairing task is still running is ignored, so only one request runs at a
        // time.
        if (!taskManager.isTaskRunning(FACTORY_GARRIMEX_CARD)) {
            taskManager.startTask(FACTORY_GARRIMEX_CARD, cardNumber.getText().toString());
        }
    }

    @OnClick(R.id.close)
    public void closeClicked() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }
}
