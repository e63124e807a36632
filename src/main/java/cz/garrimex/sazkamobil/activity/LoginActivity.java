/*
 * Login screen that sends the entered login and password through an injected repository and closes
 * itself once the login succeeds. The repository comes from Koin and is fetched lazily on first
 * use. A click disables the button and hides the error text. When the login stream ends, the
 * button is enabled again whether the login worked or not. Success finishes the activity and
 * failure shows the error text. Views are looked up once and then cached by id.
 */
package cz.garrimex.sazkamobil.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.model.LoginRequest;
import cz.garrimex.sazkamobil.network.WidgetRepository;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * A login screen for the mobile user.
 */
public final class LoginActivity extends androidx.fragment.app.FragmentActivity {
    /**
     * NONE mode means no locking. The first access happens in a click handler, which Android calls
     * on the main thread.
     */
    private final Lazy<WidgetRepository> repository = LazyKt.lazy(LazyThreadSafetyMode.NONE, new RepositoryProvider(this, null, null));
    /**
     * Maps resource ids to views and is filled by findCachedView. It is public and never cleared,
     * so it lives as long as the activity.
     */
    public Map<Integer, View> views = new LinkedHashMap<>();

    private final WidgetRepository getRepository() {
        return this.repository.getValue();
    }

    private static final void onLoginClick(LoginActivity loginActivity, View view) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // The button is disabled before the request starts, so a second tap cannot start another
        // login while this one is running.
        loginActivity.setLoginButtonState(false);
        loginActivity.setErrorVisible(false);
        // The login sent is the literal text "420" followed by the input, so input 123456789
        // becomes 420123456789; the password is sent as typed. doOnEvent runs on both success and
        // error before the subscriber, so the button is always reset.
        loginActivity.getRepository()
                .login(new LoginRequest("420" + ((EditText) loginActivity.findCachedView(R.id.loginInput)).getText(), ((EditText) loginActivity.findCachedView(R.id.passwordInput)).getText().toString()), true)
                .doOnEvent((response, error) -> onLoginComplete(loginActivity, response, error))
                .subscribe(
                response -> onLoginSuccess(loginActivity, response),
                error -> onLoginError(loginActivity, error)
        );
    }

    private static final void onLoginComplete(LoginActivity loginActivity, Response<ResponseBody> response, Throwable error) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // The network stream may call this off the main thread, so the button change is posted to
        // the UI thread.
        loginActivity.runOnUiThread(() -> resetLoginButton(loginActivity));
    }

    private static final void resetLoginButton(LoginActivity loginActivity) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        loginActivity.setLoginButtonState(true);
    }

    private static final void onLoginSuccess(LoginActivity loginActivity, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        // Any response that arrives as a success finishes the screen; its body is not inspected.
        loginActivity.finish();
    }

    private static final void onLoginError(LoginActivity loginActivity, Throwable error) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        loginActivity.runOnUiThread(() -> showErrorOnUi(loginActivity));
    }

    private static final void showErrorOnUi(LoginActivity loginActivity) {
        Intrinsics.checkNotNullParameter(loginActivity, "this$0");
        loginActivity.setErrorVisible(true);
    }

    /**
     * INVISIBLE keeps the error text's space in the layout, so showing it does not shift the other
     * views.
     */
    private final void setErrorVisible(boolean visible) {
        findCachedView(R.id.errorText).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private final void setLoginButtonState(boolean enabled) {
        int buttonId = R.id.loginButton;
        // The second lookup of the same id on the next line is served from the cache.
        findCachedView(buttonId).setEnabled(enabled);
        ((Button) findCachedView(buttonId)).setText(enabled ? R.string.widget_login_button : R.string.widget_logging_in);
    }

    /**
     * Returns null for an id that is not in the current layout. Nulls are not cached, so a missing
     * id is searched again on every call.
     */
    public View findCachedView(int id) {
        Map<Integer, View> map = this.views;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            if (view != null) {
                map.put(Integer.valueOf(id), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the button lookup; otherwise the lookup returns null and
        // setOnClickListener fails.
        setContentView(R.layout.activity_widget_login);
        findCachedView(R.id.loginButton).setOnClickListener(
                view -> onLoginClick(this, view)
        );
    }
}
