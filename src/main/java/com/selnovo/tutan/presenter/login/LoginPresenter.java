/*
 * Logs in one of several family-member profiles, each with its own name, number and password
 * preference keys. A login runs as a background task on the shared TaskManager. loginMember hashes
 * the password and either starts the task at once or, for a permanent login, first asks the view
 * to confirm. The shared loginCallback handles the task result: it sets the active flag, stores
 * the last number and, for permanent logins, saves the credentials. Those saved credentials let
 * restorePermanentLogin log in again without input. autoLogin and resumeSession register the task
 * factories before starting tasks.
 */
package com.selnovo.tutan.presenter.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.login.LoginController;
import com.selnovo.tutan.logic.login.LoginPreference;
import com.selnovo.tutan.logic.preference.PreferenceHelper;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.core.GeneralErrorException;
import com.selnovo.tutan.model.core.ServiceUnavailableException;
import com.selnovo.tutan.model.login.LoginCredentials;
import com.selnovo.tutan.model.login.LoginCredentialsImpl;
import com.selnovo.tutan.structure.OnViewExecutable;
import com.selnovo.tutan.structure.StructurePresenter;
import com.selnovo.tutan.ui.firstLogin.FirstLoginActivity;
import com.selnovo.tutan.ui.login.familyMembers.ChildMember;
import com.selnovo.tutan.ui.login.familyMembers.FamilyMember;
import com.selnovo.tutan.ui.login.familyMembers.FamilyType;
import com.selnovo.tutan.ui.login.familyMembers.FatherMember;
import com.selnovo.tutan.ui.login.familyMembers.GrandpaMember;
import com.selnovo.tutan.ui.login.familyMembers.MotherMember;
import com.selnovo.tutan.ui.main.MainActivity;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.base.Optional;

import cz.garrimex.sazkamobil.R;

import java.util.List;

public class LoginPresenter extends StructurePresenter<LoginView> {

    /**
     * Member of the login in progress; the success callback reads it, so it is set before each
     * login task starts.
     */
    private FamilyMember selectedMember;

    /**
     * Filled only by permanent login requests and persisted by rememberMember after success. A
     * non-permanent login resets them, so its success stores nothing.
     */
    private Optional<String> savedPassword = Optional.absent();
    private Optional<String> savedNumber = Optional.absent();

    /**
     * Registered by loginMember and restorePermanentLogin and removed by unregisterCallback; it
     * reacts only to task_login, so the WSC URL task's result is ignored here.
     */
    private TaskManager.TaskCallback<Object, Object> loginCallback = new TaskManager.TaskCallback<Object, Object>() {
        @Override
        public void onSuccess(long taskId, Object input, final Object output) {
            if (taskId == R.id.task_login) {
                forEachView(new OnViewExecutable<LoginView>() {
                    @Override
                    public void execute(LoginView view) {
                        // Only a FatherMember sets the permanent flag to true; any other member
                        // sets it to false.
                        setPermanentLogin(selectedMember instanceof FatherMember);
                        loginController.setFamilyMember(selectedMember);
                        // Stores the number saved in preferences for this member, not the number
                        // typed for this login.
                        saveLastLoggedNumber(getMemberNumber(selectedMember));
                        view.showLoginSuccess();
                        view.setInputEnabled(true);
                        // Runs last; it writes credentials only if this login was started with
                        // permanentLogin set, because a non-permanent login clears the saved
                        // values.
                        rememberMember(selectedMember);
                    }
                });
            }
        }

        @Override
        public void onError(long taskId, Object input, final Throwable throwable) {
            if (taskId == R.id.task_login) {
                forEachView(new OnViewExecutable<LoginView>() {
                    @Override
                    public void execute(LoginView view) {
                        view.showLoginError();
                        view.setInputEnabled(true);
                        if (throwable instanceof ServiceUnavailableException) {
                            Toasts.showLongResource(R.string.login_maintenance);
                        }
                        // Only the APP_VERSION_UNSUPPORTED code gets a dedicated dialog; other
                        // codes in a non-empty list add nothing beyond showLoginError, and the
                        // generic failure toast appears only when the list is empty.
                        if (throwable instanceof GeneralErrorException) {
                            List<GeneralErrorException.Error> errorList = ((GeneralErrorException) throwable).getErrors();

                            for (GeneralErrorException.Error error : errorList) {
                                if(error.getCode().equals("APP_VERSION_UNSUPPORTED")) {
                                    view.showAppVersionError(error.getMessage(), error.getTitle());
                                }
                            }
                            if(errorList.isEmpty()){
                                Toasts.showLongResource(R.string.login_failure);
                            }

                        }
                    }
                });
            }
        }
    };

	private final PreferenceHelper preferences;
	private final LoginController loginController;
    private final TaskManager taskManager;

    public LoginPresenter() {
        preferences = TutanApplication.getInstance().getPreferenceHelper();
        loginController=TutanApplication.getInstance().getLoginController();
        taskManager = TaskUtils.getTaskManager();
    }

	public void provideWscUrl(IntentCallable callable) {
		// Falls back to the built-in address when no WSC URL is stored in preferences.
		String url = preferences.getString(LoginPreference.WSC_URL, "http://www.operator.example/");
		callable.acceptUrl(url);
	}

	public void provideForgottenPasswordUrl(IntentCallable callable) {
		String url = "https://selfcare.operator.example/zapomenute-heslo";
		callable.acceptUrl(url);
	}

    /**
     * Returns an empty string for a member whose details were never saved.
     */
    public String getMemberName(FamilyMember member) {
        return preferences.getString(member.getUserNamePreference(), "");
    }

    public String getMemberNumber(FamilyMember member) {
        return preferences.getString(member.getUserNumberPreference(), "");
    }

    /**
     * Stores the password exactly as given under the member's own key; no hashing happens here.
     */
    public void saveMemberCredentials(FamilyMember member, String name, String number, String password) {
        preferences.putString(member.getUserNamePreference(), name);
        preferences.putString(member.getUserNumberPreference(), number);
        preferences.putString(member.getUserPasswordPreference(), password);
    }

    /**
     * Does nothing when a session is live. If a family-member login is stored, it restores it;
     * otherwise it only starts the WSC URL task.
     */
    public void autoLogin(){
        if (!loginController.checkLoggedIn(false)) {
            if(loginController.hasFamilyMemberLogin()){
                registerLoginTasks();
                restorePermanentLogin();
            }
            else{
                registerLoginTasks();
                taskManager.startTask(R.id.task_login_wsc_url, null);
            }
        }
    }

    /**
     * Returns true when the login form is not needed: either the session is live and MainActivity
     * opens, or a stored login is being restored in the background; otherwise false.
     */
    public boolean resumeSession(Activity activity){
        if (loginController.checkLoggedIn(false)) {
            openMainActivity(activity);
            return true;
        }
        else if(loginController.hasFamilyMemberLogin()){
            registerLoginTasks();
            restorePermanentLogin();
            return true;
        }
        return false;
    }

    /**
     * Finishes the calling activity so back navigation does not return to it.
     */
    public void openMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public void setPermanentLogin(boolean activate) {
		loginController.setActive(activate);
    }

    private void registerLoginTasks() {
        // Receives credentials whose password loginMember or restorePermanentLogin has already
        // hashed.
        registerFactory(new SimpleServiceTaskFactory<LoginCredentials, Void>() {
            @Override
            protected Void performTask(LoginCredentials credentials) {
                loginController.login(credentials.getLogin(), credentials.getPassword(), false);
                return null;
            }
        }, com.selnovo.tutan.R.id.task_login);

        // The WSC URL task does not read its input, which is why autoLogin starts it with null.
        registerFactory(new SimpleServiceTaskFactory<LoginCredentials, Void>() {
                      @Override
                      protected Void performTask(LoginCredentials credentials) {
                          loginController.updateWscUrl();
                          return null;
                      }
                  }, com.selnovo.tutan.R.id.task_login_wsc_url);
    }

    /**
     * Skips ids that already have a factory, so repeated autoLogin or resumeSession calls keep the
     * first factory registered.
     */
    private void registerFactory(SimpleServiceTaskFactory<LoginCredentials, Void> factory, int taskId) {
        if(!taskManager.hasFactory(taskId))
            taskManager.registerFactory(factory, taskId);
    }

    public boolean isLoginRunning(){
        return taskManager.isTaskRunning(R.id.task_login);
    }

    public void loginMember(FamilyMember member, final String number, String password, boolean permanentLogin) {

		// Hashed once, so the immediate task, the confirmation dialog and the saved permanent
		// login all use the same value.
		final String hashedPassword = loginController.hash(password);
        selectedMember = member;

        // Registered before any task start in this method, so the result reaches loginCallback.
        registerCallback(loginCallback);

        // Permanent path: the hash and number are kept for rememberMember, and the task starts
        // only from the dialog's confirm listener; the cancel listener shows the cancelled state
        // instead.
        if (permanentLogin) {
            savedPassword = Optional.of(hashedPassword);
            savedNumber = Optional.of(number);
            forEachView(new OnViewExecutable<LoginView>() {
                @Override
                public void execute(LoginView view) {
                    view.setInputEnabled(false);
                    view.showConfirmDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startLoginTask(hashedPassword, number);
                            dialogInterface.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            forEachView(new OnViewExecutable<LoginView>() {
                                @Override
                                public void execute(LoginView view) {
                                    view.showLoginCancelled();
                                }
                            });
                            dialogInterface.dismiss();
                        }
                    });
                }
            });
        } else {
            // Non-permanent path: clears any stored family-member login and the saved values, so a
            // later success writes no credentials.
            clearSession();
            savedPassword = Optional.absent();
            savedNumber = Optional.absent();
            taskManager.startTask(R.id.task_login, new LoginCredentialsImpl(number, hashedPassword));
            forEachView(new OnViewExecutable<LoginView>() {
                @Override
                public void execute(LoginView view) {
                    view.setInputEnabled(false);
                }
            });
        }
    }

    private void registerCallback(TaskManager.TaskCallback callback){
        taskManager.registerCallback(callback);
    }

    public void unregisterCallback(){
        taskManager.unregisterCallback(loginCallback);
    }

    private void startLoginTask(String hashedPassword, String number) {
        taskManager.startTask(R.id.task_login, new LoginCredentialsImpl(number, hashedPassword));
    }

    /**
     * Skips when a login task is already running, which avoids a second parallel login. Otherwise
     * it reads the stored password, number and member name from the permanent-login preferences,
     * where missing values come back as empty strings.
     */
    public void restorePermanentLogin() {
        if (!taskManager.isTaskRunning(R.id.task_login)) {

            registerCallback(loginCallback);

            String oldPassword = preferences.getString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_PASSWORD, "");
            String oldNumber = preferences.getString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER, "");
            selectedMember = createFamilyMember(preferences.getString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NAME, ""));
            taskManager.startTask(R.id.task_login, new LoginCredentialsImpl(oldNumber, oldPassword));
        }
    }

    /**
     * Compares the name with each FamilyType's toString; any other value, including "", falls back
     * to FatherMember.
     */
    public FamilyMember createFamilyMember(String loginName) {
        if (loginName.equals(FamilyType.MOTHER.toString())) {
            return new MotherMember();
        } else if (loginName.equals(FamilyType.CHILD.toString())) {
            return new ChildMember();
        }else  if (loginName.equals(FamilyType.GRANDPA.toString())) {
            return new GrandpaMember();
        } else {
            return new FatherMember();
        }
    }

    /**
     * True when the member's permanent-login name key holds this member's own type name, which is
     * what rememberMember writes for it.
     */
    public boolean isStoredMember(FamilyMember member) {
        return member.getTypeName().equals(preferences.getString(member.getPermanentLoginName(), ""));
    }

    /**
     * Writes only when both saved values are present; the number goes to one shared key, while
     * name and password use the member's own keys.
     */
    public void rememberMember(FamilyMember member) {
        if(savedPassword.isPresent() && savedNumber.isPresent()){
            preferences.putString(member.getPermanentLoginName(), member.getTypeName());
            preferences.putString(member.getPermanentLoginPassword(), savedPassword.get());
            preferences.putString(LoginPreference.FAMILY_MEMBER_PERMANENT_LOGIN_NUMBER, savedNumber.get());
        }
    }

    public void clearSession() {
		loginController.clearFamilyMemberLogin();
    }

	public void openFirstLogin(Activity activity) {
		activity.startActivity(new Intent(activity, FirstLoginActivity.class));
		activity.finish();
	}

    private void saveLastLoggedNumber(String number) {
        preferences.putString(LoginPreference.LAST_LOGGED_NUMBER, number);
    }

    /**
     * Returns false while a session is live; otherwise the controller's shouldShowSplash decides.
     */
    public boolean isPermanentLoginEnabled(){
        if(loginController.checkLoggedIn(false)){
            return false;
        }
        return loginController.shouldShowSplash();
    }
}
