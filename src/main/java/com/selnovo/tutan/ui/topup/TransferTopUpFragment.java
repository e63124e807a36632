/*
 * Lets the user transfer credit to another number. Input is validated against minimum and maximum
 * amounts kept in preferences. A background task on the shared task manager then calls the topup
 * controller, and the outcome returns through onSuccess or onError. onCreate must run first, since
 * it fetches the controller, preferences, bounds and form helper that later callbacks use, and it
 * registers the task factory. Task events reach the fragment only between onResume and onPause.
 */
package com.selnovo.tutan.ui.topup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.logic.topup.TopupController;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.ui.core.Form;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

import retrofit.client.Response;

public class TransferTopUpFragment extends Fragment implements TaskManager.TaskCallback<Object, Object> {

  private TaskManager taskManager;
  private String minAmount;
  private String maxAmount;
  protected Form form;
  private PreferenceHelper preferenceHelper;
  private TopupController topupController;
  @BindView(R.id.topup_transfer_progress)
  ProgressBar progress;

  @BindView(R.id.topup_transfer_amount)
  EditText etAmount;

  @BindView(R.id.topup_transfer_number)
  EditText etNumber;

  @BindView(R.id.topup_transfer_confirmation_number)
  EditText etConfirmation;

  @BindView(R.id.topup_transfer_submit)
  Button submit;
  
  public @Override void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TutanApplication application = (TutanApplication) getActivity().getApplication();
    topupController = application.getTopupController();
    preferenceHelper = application.getPreferenceHelper();

    taskManager = TaskUtils.getTaskManager();
    // The bounds are read once here, so a change to those preferences shows only when the fragment
    // is created again.
    minAmount = preferenceHelper.getString(LoginPreference.CREDIT_TRANSFER_MIN_AMOUNT, null);
    maxAmount = preferenceHelper.getString(LoginPreference.CREDIT_TRANSFER_MAX_AMOUNT, null);
    form = Form.create(getResources());
    // Registration uses topupController inside the factory, so it must follow the line that
    // fetches the controller.
    registerTransferTask();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_topup_transfer, container, false);
    // Binding fills the BindView fields and hooks onSubmitClick; those fields stay null until this
    // runs, and every view method below depends on it.
    ButterKnife.bind(this, root);
    return root;
  }

  @Override public void onResume() {
    super.onResume();

    // The last logged-in user's number becomes the confirmation hint and the minimum amount
    // becomes the amount hint; the empty default leaves the confirmation hint blank.
    String lastLoggedUser = preferenceHelper.getString(LoginPreference.LAST_LOGGED_USER, "");
    etConfirmation.setHint(lastLoggedUser);
    etAmount.setHint(minAmount);
    // register this fragment to listen task events
    taskManager.registerCallback(this);
    // A transfer started earlier may still be running, so the controls return to the disabled
    // loading state until its result arrives.
    if (taskManager.isTaskRunning(R.id.task_topup_transfer)) {
      setLoading(true);
    }
  }

  @OnClick(R.id.topup_transfer_submit) public void onSubmitClick() {
    // Loading is switched on before the task starts, which disables the submit button so one
    // transfer cannot be sent twice while it runs.
    if (isInputValid()) {
      setLoading(true);
      Integer amount = form.getInteger(etAmount);
      // The array order of number, confirmation and amount must match the indexes 0, 1 and 2 cast
      // in performTask below.
      taskManager.startTask(R.id.task_topup_transfer, new Object[]{ form.readText(etNumber), form.readText(etConfirmation), amount});
    }
  }


  private void registerTransferTask() {
    // The task manager is a single shared instance, so only the first fragment to get here
    // registers the factory. Later instances reuse it, and its performTask keeps using the
    // controller captured at that first registration.
    if (!taskManager.hasFactory(R.id.task_topup_transfer)) {
      taskManager.registerFactory(new SimpleServiceTaskFactory<Object[], Response>() {
        @Override protected Response performTask(Object[] arg) {
          String number = (String) arg[0];
          String confirmationNumber = (String) arg[1];
          Integer amount = (Integer) arg[2];
          return topupController.transferTopup(number, confirmationNumber, amount);
        }
      }, R.id.task_topup_transfer);
    }
  }

  @Override public void onSuccess(long taskId, Object arg, Object result) {
    if (taskId == R.id.task_topup_transfer) {
      setLoading(false);
      Toasts.showLongResource(R.string.topup_transfer_success);
    }
  }

  @Override public void onError(long taskId, Object arg, Throwable error) {
    if (taskId == R.id.task_topup_transfer) {
      setLoading(false);
      // Messages appear only for a GeneralErrorException with a non-null error list; any other
      // failure just clears the loading state.
      if (error instanceof GeneralErrorException) {
        GeneralErrorException exception = (GeneralErrorException) error;
        if (exception.getErrors() != null) {
          // Each error entry shows its own toast; a code not listed below shows the generic topup
          // failure message.
          for (GeneralErrorException.Error e : exception.getErrors()) {
            switch (e.getCode()) {
              case "CREDIT_INSUFFICIENT":
                Toasts.showLongResource(R.string.topup_transfer_poor_credit);
                break;

              case "INVALID_ACCEPTOR_NUMBER":
                Toasts.showLongResource(R.string.topup_transfer_invalid_number);
                break;

              case "TRANSFER_ROLLBACK_FAILED":
                Toasts.showLongResource(R.string.topup_transfer_rollback_failed);
                break;

              default:
                Toasts.showLongResource(R.string.main_topup_failed_title);
              break;
            }
          }
        }
      }
    }
  }

  @Override public void onPause() {
    // now it's important to unregister task callback; otherwise general memory leak!
    taskManager.unregisterCallback(this);
    super.onPause();
  }


  /**
   * INVISIBLE keeps the progress bar's space in the layout, so the form does not shift when
   * loading toggles.
   */
  private void setLoading(boolean loading) {
    setFieldsEnabled(!loading);
    if (loading) {
      progress.setVisibility(View.VISIBLE);
    } else {
      progress.setVisibility(View.INVISIBLE);
    }
  }

  private void setFieldsEnabled(boolean enabled) {
    etAmount.setEnabled(enabled);
    etConfirmation.setEnabled(enabled);
    submit.setEnabled(enabled);
    etNumber.setEnabled(enabled);
  }

  private boolean isInputValid() {
    // The non-short-circuit & runs all three validators even after one fails, so every field is
    // checked on each submit; the bounds are parsed from the stored strings each time.
    return form.validateNineDigits(etNumber) &
        form.validateNineDigits(etConfirmation) &
        form.validateIntegerRange(etAmount, Integer.parseInt(minAmount), Integer.parseInt(maxAmount));
  }


}
