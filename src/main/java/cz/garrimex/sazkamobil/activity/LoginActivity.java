package cz.garrimex.sazkamobil.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cz.garrimex.sazkamobil.R;
import cz.garrimex.sazkamobil.ViewIds;
import cz.garrimex.sazkamobil.model.LoginRequest;
import cz.garrimex.sazkamobil.network.WidgetRepository;

import i.c0.c.i_2;
import i.g_2;
import i.h_2;
import i.k_2;

import java.util.LinkedHashMap;
import java.util.Map;

import n.t;

/**
 * A login screen for the mobile user.
 */
public final class LoginActivity extends androidx.fragment.app.d_2 {
    private final g_2 repository = h_2.a(k_2.NONE, new RepositoryProvider(this, null, null));
    public Map<Integer, View> views = new LinkedHashMap<>();

    private final WidgetRepository getRepository() {
        return (WidgetRepository) this.repository.getValue();
    }

    private static final void onLoginClick(LoginActivity loginActivity, View view) {
        i_2.f(loginActivity, "this$0");
        loginActivity.setLoginButtonState(false);
        loginActivity.setErrorVisible(false);
        loginActivity.getRepository()
                .login(new LoginRequest("420" + ((EditText) loginActivity.findCachedView(ViewIds.loginInput)).getText(), ((EditText) loginActivity.findCachedView(ViewIds.passwordInput)).getText().toString()), true)
                .c((response, error) -> onLoginComplete(loginActivity, response, error))
                .h(
                response -> onLoginSuccess(loginActivity, response),
                error -> onLoginError(loginActivity, error)
        );
    }

    private static final void onLoginComplete(LoginActivity loginActivity, t response, Throwable error) {
        i_2.f(loginActivity, "this$0");
        loginActivity.runOnUiThread(() -> resetLoginButton(loginActivity));
    }

    private static final void resetLoginButton(LoginActivity loginActivity) {
        i_2.f(loginActivity, "this$0");
        loginActivity.setLoginButtonState(true);
    }

    private static final void onLoginSuccess(LoginActivity loginActivity, t response) {
        i_2.f(loginActivity, "this$0");
        loginActivity.finish();
    }

    private static final void onLoginError(LoginActivity loginActivity, Throwable error) {
        i_2.f(loginActivity, "this$0");
        loginActivity.runOnUiThread(() -> showErrorOnUi(loginActivity));
    }

    private static final void showErrorOnUi(LoginActivity loginActivity) {
        i_2.f(loginActivity, "this$0");
        loginActivity.setErrorVisible(true);
    }

    private final void setErrorVisible(boolean visible) {
        ((TextView) findCachedView(ViewIds.errorText)).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private final void setLoginButtonState(boolean enabled) {
        int buttonId = ViewIds.loginButton;
        ((Button) findCachedView(buttonId)).setEnabled(enabled);
        ((Button) findCachedView(buttonId)).setText(enabled ? R.string.widget_login_button : R.string.widget_logging_in);
    }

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
        setContentView(R.layout.activity_login);
        LoginActivity activity = this;
        ((Button) findCachedView(ViewIds.loginButton)).setOnClickListener(
                view -> onLoginClick(activity, view)
        );
    }
}
