/*
 * Lets the user change their password from three text fields and runs the change as a background
 * task. onCreate gets the task manager and, if none exists yet, registers a factory for
 * changePasswordTask that calls the personal controller with the two hashed passwords. The confirm
 * button validates input locally and starts the task with a map of MD5 hashes. Results arrive in
 * onSuccess or onError while the callback is registered, between onResume and onPause, and either
 * outcome clears all three fields.
 */
package com.selnovo.tutan.ui.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.personal.PersonalController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.utils.HashUtils;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

import java.util.HashMap;

/**
 * Change password pane
 */
public class PasswordFragment extends Fragment implements TaskManager.TaskCallback<Object, Object> {

    /**
     * Set in onCreateView; the task factory reads this field when the task runs, not when the
     * factory is registered in onCreate.
     */
    private PersonalController personalController;
    /**
     * Obtained in onCreate, so it is ready before onResume registers the callback.
     */
    private TaskManager taskManager;

    private EditText oldPassword;
    private EditText newPassword;
    private EditText newPasswordAgain;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        personalController = ((TutanApplication) getActivity().getApplication()).getPersonalController();

        return inflater.inflate(R.layout.fragment_personal_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        oldPassword = (EditText) getActivity().findViewById(com.selnovo.tutan.R.id.password_old);
        newPassword = (EditText) getActivity().findViewById(com.selnovo.tutan.R.id.password_new);
        newPasswordAgain = (EditText) getActivity().findViewById(com.selnovo.tutan.R.id.password_new2);

        Button confirmButton = (Button) getActivity().findViewById(com.selnovo.tutan.R.id.password_change);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null Editable becomes an empty string, so the checks below never see null.
                String oldPass = oldPassword.getText() != null ? oldPassword.getText().toString() : "";
                String newPass = newPassword.getText() != null ? newPassword.getText().toString() : "";
                String newPassAgain = newPasswordAgain.getText() != null ? newPasswordAgain.getText().toString() : "";

                // check if passwords are not empty
                if (oldPass.isEmpty()) {
                    // Checks run in order and stop at the first failure, so one press marks one
                    // field, except a mismatch, which marks both new fields.
                    oldPassword.setError(getResources().getString(R.string.old_pass_empty));
                } else if (newPass.isEmpty()) {
                    newPassword.setError(getResources().getString(R.string.new_pass_empty));
                } else if (newPassAgain.isEmpty()) {
                    newPasswordAgain.setError(getResources().getString(R.string.new2_pass_empty));
                } else if (oldPass.length() != 6) {
                    // Reached only when all three are non-empty; each must be exactly 6
                    // characters, so "abc123" passes and "abc12" sets the format error on that
                    // field.
                    oldPassword.setError(getResources().getString(R.string.pass_wrong_format));
                } else if (newPass.length() != 6) {
                    newPassword.setError(getResources().getString(R.string.pass_wrong_format));
                } else if (newPassAgain.length() != 6) {
                    newPasswordAgain.setError(getResources().getString(R.string.pass_wrong_format));
                } else if (!newPass.equals(newPassAgain)) {
                    // Reached only when all three are six characters long; equals is
                    // case-sensitive, so "Abc123" and "abc123" do not match.
                    newPassword.setError(getResources().getString(R.string.pass_not_match));
                    newPasswordAgain.setError(getResources().getString(R.string.pass_not_match));
                } else {
                    // The keys must match the ones the factory reads in onCreate; both values are
                    // MD5 hex strings of the typed text.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("OLD_PASS", HashUtils.md5Hex(oldPass));
                    map.put("NEW_PASS", HashUtils.md5Hex(newPass));
                    // The result is reported later through onSuccess or onError, not returned
                    // here.
                    TaskUtils.getTaskManager().startTask(R.id.changePasswordTask, map);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with unregisterCallback in onPause; results are delivered to this fragment only
        // while it is registered.
        taskManager.registerCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        taskManager.unregisterCallback(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        taskManager = TaskUtils.getTaskManager();

        // Registering only when no factory exists for this id keeps a recreated fragment from
        // adding a second one.
        if (!taskManager.hasFactory(R.id.changePasswordTask)) {
            taskManager.registerFactory(new SimpleServiceTaskFactory<HashMap<String, String>, Boolean>() {
                @Override
                protected Boolean performTask(HashMap<String, String> data) {
                    // The controller's Boolean becomes the result passed to onSuccess.
                    return personalController.changePassword(data.get("OLD_PASS"), data.get("NEW_PASS"));
                }
            }, R.id.changePasswordTask);
        }
    }

    @Override
    public void onSuccess(long taskId, Object source, Object result) {
        // The callback is shared with other tasks, so results for other ids are ignored.
        if (taskId != R.id.changePasswordTask) {
            return;
        }
        Toast.makeText(getActivity(), getString(R.string.password_changed), Toast.LENGTH_LONG).show();
        clearFields();
    }

    @Override
    public void onError(long taskId, Object source, Throwable e) {
        if (taskId != R.id.changePasswordTask) {
            return;
        }
        // Fields are cleared on failure too, so the user must retype all three.
        Log.d("PasswordFragment", "Task change password ended with exception, e: " + e);
        clearFields();
        Toast.makeText(getActivity(), getString(R.string.password_failed), Toast.LENGTH_LONG).show();
    }

    /**
     * Used after both success and failure.
     */
    private void clearFields() {
        oldPassword.setText("");
        newPassword.setText("");
        newPasswordAgain.setText("");
    }

}
