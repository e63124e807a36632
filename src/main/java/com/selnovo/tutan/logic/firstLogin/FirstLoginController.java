/*
 * Runs the three first-login server calls (requesting an SMS code, confirming it and setting the
 * first password) as background tasks on a TaskManager, and reports each outcome through a
 * FirstLoginCallBack. The constructor registers one task factory per task id. Each public request
 * method stores the caller's callback, registers the single taskCallback field and starts the task
 * with a model object that the factory casts to its expected subtype. The factories call the
 * FirstLoginResource and write the session cookie through the PreferenceHelper, so setResource and
 * setPreferences must be called before any task runs.
 */
package com.selnovo.tutan.logic.firstLogin;

import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.firstLogin.FirstLoginCodeConfirmation;
import com.selnovo.tutan.model.firstLogin.FirstLoginCodeRequest;
import com.selnovo.tutan.model.firstLogin.FirstLoginCredentials;
import com.selnovo.tutan.model.firstLogin.FirstLoginNewPassword;
import com.selnovo.tutan.net.login.FirstLoginResource;
import com.selnovo.tutan.utils.HashUtils;
import com.selnovo.tutan.utils.RetrofitUtils;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;
import retrofit.client.Response;

public class FirstLoginController {

	private TaskManager taskManager;
	private FirstLoginResource resource;
	/**
	 * Only one callback is held, so starting a second request before the first finishes sends both
	 * results to the newer callback.
	 */
	private FirstLoginCallBack callBack;
	private PreferenceHelper preferences;

	/**
	 * The argument must be a FirstLoginCodeRequest, because the send-code factory casts to that
	 * type.
	 */
	public void requestSmsCode(FirstLoginCodeRequest firstLoginCodeRequest, FirstLoginCallBack callBack) {
		setCallBack(callBack);

		addTaskCallback(taskCallback);
		taskManager.startTask(R.id.first_login_send_sms_code, firstLoginCodeRequest);
	}

	public void confirmSmsCode(FirstLoginCodeConfirmation firstLoginCodeConfirmation, FirstLoginCallBack callBack) {
		setCallBack(callBack);

		addTaskCallback(taskCallback);
		taskManager.startTask(R.id.first_login_confirmation, firstLoginCodeConfirmation);
	}

	public void setNewPassword(FirstLoginNewPassword firstLoginNewPassword, FirstLoginCallBack callBack) {
		setCallBack(callBack);

		addTaskCallback(taskCallback);
		taskManager.startTask(R.id.first_login_set_first_password, firstLoginNewPassword);
	}

	private void setCallBack(FirstLoginCallBack callBack) {
		this.callBack = callBack;
	}

	private TaskManager.TaskCallback<Object, Object> taskCallback = new TaskManager.TaskCallback<Object, Object>() {

		// Reports success only for the three first-login task ids. It then unregisters this
		// callback so that it stops receiving results of later tasks.
		@Override
		public void onSuccess(long taskId, Object arg, Object retval) {
			if (isKnownTask(taskId)) {
				callBack.onSuccess();

				removeTaskCallback(taskCallback);
			}
		}

		// Each first-login task id maps to its own error message resource; errors from other task
		// ids are ignored.
		@Override
		public void onError(long taskId, Object arg, Throwable th) {
			if (taskId == R.id.first_login_send_sms_code) {
				callBack.onError(R.string.first_login__server_error__not_valid_phone_number);
			}
			if (taskId == R.id.first_login_confirmation) {
				callBack.onError(R.string.first_login__server_error__not_valid_sms_confirmation);
			}
			if (taskId == R.id.first_login_set_first_password) {
				callBack.onError(R.string.first_login__server_error__password_not_set);
			}

		}
	};

	public String hash(String text) {
		return HashUtils.md5Hex(text);
	}

	public FirstLoginController() {
		taskManager = TaskUtils.getTaskManager();
		registerTaskFactories();
	}

	private void registerTaskFactories() {
		SimpleServiceTaskFactory<FirstLoginCredentials, Void> sendSmsCodeFactory = new SimpleServiceTaskFactory<FirstLoginCredentials, Void>() {

			// Casts the generic argument to FirstLoginCodeRequest; starting this task with another
			// FirstLoginCredentials subtype throws ClassCastException inside the task.
			@Override
			protected Void performTask(FirstLoginCredentials firstLoginCredentials) {
				FirstLoginCodeRequest firstLoginCodeRequest = (FirstLoginCodeRequest) firstLoginCredentials;
				sendSmsCode(firstLoginCodeRequest.getPhoneNumber());
				return null;
			}
		};
		registerFactory(sendSmsCodeFactory, com.selnovo.tutan.R.id.first_login_send_sms_code);

		SimpleServiceTaskFactory<FirstLoginCredentials, Void> confirmationFactory = new SimpleServiceTaskFactory<FirstLoginCredentials, Void>() {

			// Expects a FirstLoginCodeConfirmation; the resource call takes the phone number first
			// and the confirmation code second.
			@Override
			protected Void performTask(FirstLoginCredentials firstLoginCredentials) {
				FirstLoginCodeConfirmation firstLoginCodeConfirmation = (FirstLoginCodeConfirmation) firstLoginCredentials;
				confirmSms(firstLoginCodeConfirmation.getConfirmationCode(), firstLoginCodeConfirmation.getPhoneNumber());
				return null;
			}
		};
		registerFactory(confirmationFactory, com.selnovo.tutan.R.id.first_login_confirmation);

		SimpleServiceTaskFactory<FirstLoginCredentials, Void> setNewPasswordFactory = new SimpleServiceTaskFactory<FirstLoginCredentials, Void>() {

			@Override
			protected Void performTask(FirstLoginCredentials firstLoginCredentials) {
				FirstLoginNewPassword firstLoginNewPassword = (FirstLoginNewPassword) firstLoginCredentials;
				requestNewPassword(firstLoginNewPassword.getEmail(), firstLoginNewPassword.getNewPassword());
				return null;
			}
		};
		registerFactory(setNewPasswordFactory, com.selnovo.tutan.R.id.first_login_set_first_password);

	}

	/**
	 * If the task manager already holds a factory for the id, this one is dropped. The earlier
	 * factory, bound to its own controller's resource and preferences, then keeps serving that id.
	 */
	private void registerFactory(SimpleServiceTaskFactory<FirstLoginCredentials, Void> factory, int taskId) {
		if (!taskManager.hasFactory(taskId)) {
			taskManager.registerFactory(factory, taskId, new long[] {});
		}
	}

	public void setResource(FirstLoginResource resource) {
		this.resource = resource;
	}

	/**
	 * Blanks the stored session cookie before asking for a new code, so a cookie from an earlier
	 * session is not kept through this flow.
	 */
	private void sendSmsCode(String phoneNumber) {
		this.preferences.putString(LoginPreference.COOKIE, "");
		resource.requestSMSCode(phoneNumber);
	}

	private void confirmSms(String confirmationCode, String phoneNumber) {
		// The confirmation response's JSESSIONID cookie is stored under the same COOKIE key that
		// LoginController fills on login and returns from getSessionCookie.
		Response requestSMSConfirmation = resource.requestSMSConfirmation(phoneNumber, confirmationCode);
		String cookie = RetrofitUtils.getCookie(requestSMSConfirmation, "JSESSIONID");
		this.preferences.putString(LoginPreference.COOKIE, cookie);
	}

	private void requestNewPassword(String email, String newPassword) {
		resource.requestNewPassword(email, newPassword);
	}

	private void addTaskCallback(TaskManager.TaskCallback callback) {
		taskManager.registerCallback(callback);
	}

	private void removeTaskCallback(TaskManager.TaskCallback callback) {
		taskManager.unregisterCallback(callback);
	}

	public void setPreferences(PreferenceHelper preferences) {
		this.preferences = preferences;
	}

	/**
	 * Compares against the ids passed to startTask. The registered callback can receive results of
	 * any task the manager runs, so this filter keeps other tasks from triggering callBack.
	 */
	private boolean isKnownTask(long taskId) {
		return taskId == R.id.first_login_confirmation || taskId == R.id.first_login_send_sms_code || taskId == R.id.first_login_set_first_password;
	}
}
