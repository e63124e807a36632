/*
 * Shows a login form for one FamilyMember and prefills its name, number and permanent-login flag
 * from the LoginPresenter. Every text change re-checks the form. Submit is enabled only for a
 * 9-character number and a 6-character password while no login is running. Each valid state is
 * saved to the presenter, with the password passed through HashUtils.md5Hex. Pressing submit calls
 * loginMember and locks the inputs until showLoginError or showLoginCancelled unlocks them.
 * Subscriptions and presenter attachment exist only between onResume and onPause.
 */
package com.selnovo.tutan.ui.login

import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatCheckBox
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.selnovo.tutan.TutanApplication
import com.selnovo.tutan.presenter.login.IntentCallable
import com.selnovo.tutan.presenter.login.LoginPresenter
import com.selnovo.tutan.presenter.login.LoginView
import com.selnovo.tutan.ui.login.familyMembers.FamilyMember
import com.selnovo.tutan.utils.HashUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import cz.garrimex.sazkamobil.R

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class LoginFragment : Fragment(), LoginView {

    companion object {
        private const val ARG_FAMILY_MEMBER = "arg_family_member"

        /**
         * Stores the member in the arguments Bundle, which the fragment keeps when it is
         * re-created, and onCreate reads it back from there.
         */
        @JvmStatic
        fun newInstance(member: FamilyMember): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putSerializable(ARG_FAMILY_MEMBER, member)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var familyMember: FamilyMember
    private lateinit var loginPresenter: LoginPresenter
    private lateinit var disposable: Disposable
    /**
     * True while a login request is in flight. While it is set, updateSubmitState keeps submit
     * disabled even for a valid form.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loginPresenter = TutanApplication.getInstance().loginPresenter
        // The cast is non-null, so the fragment must be created through newInstance or this line
        // throws.
        familyMember = arguments?.getSerializable(ARG_FAMILY_MEMBER) as FamilyMember
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<EditText>(R.id.userName)
            .setText(loginPresenter.getMemberName(familyMember))
        view.findViewById<EditText>(R.id.loginEtUserNumber)
            .setText(loginPresenter.getMemberNumber(familyMember))
        view.findViewById<AppCompatCheckBox>(R.id.permanentLoginCheckBox)
            .isChecked = loginPresenter.isStoredMember(familyMember)
        // Sets the submit state from the prefilled values, because the text-change subscriptions
        // are not active yet at this point.
        updateSubmitState()
    }

    /**
     * Disables the number, password and submit views and shows the progress bar while loading. The
     * user name field stays editable. If the view is gone, the ?. calls do nothing and only the
     * flag is updated.
     */
    private fun showLoading(isLoading: Boolean) {
        view?.findViewById<EditText>(R.id.loginEtUserNumber)?.isEnabled = !isLoading
        view?.findViewById<EditText>(R.id.loginEtPassword)?.isEnabled = !isLoading
        view?.findViewById<Button>(R.id.loginButtonSubmit)?.isEnabled = !isLoading
        loading = isLoading
        if (isLoading)
            view?.findViewById<ProgressBar>(R.id.loginProgress)?.visibility = View.VISIBLE
        else
            view?.findViewById<ProgressBar>(R.id.loginProgress)?.visibility = View.INVISIBLE
    }

    override fun showAppVersionError(message: String, title: String) {
        // nothing there
    }

    override fun showLoginSuccess() {
        // nothing there
    }

    override fun showLoginError() {
        showLoading(false)
        // Emptying the password fires a text-change event that re-runs updateSubmitState, which
        // disables submit because the length is no longer 6.
        view!!.findViewById<EditText>(R.id.loginEtPassword).setText(null)
        loginPresenter.clearSession()
    }

    override fun showLoginCancelled() {
        showLoading(false)
    }

    override fun showConfirmDialog(
        positiveListener: DialogInterface.OnClickListener,
        negativeListener: DialogInterface.OnClickListener
    ) {
        // nothing there
    }

    /**
     * Example: number 123456789 and password 123456 with loading false enable submit and hide the
     * hint. An 8-character number disables submit and shows the hint.
     */
    private fun updateSubmitState() {
        if (isFormValid() && !loading) {
            view!!.findViewById<Button>(R.id.loginButtonSubmit).isEnabled = true
            view!!.findViewById<TextView>(R.id.passwordHint).visibility = View.GONE
        } else {
            view!!.findViewById<Button>(R.id.loginButtonSubmit).isEnabled = false
            view!!.findViewById<TextView>(R.id.passwordHint).visibility = View.VISIBLE
        }
        // Credentials are saved on every change that leaves the form valid, including while
        // loading. The saved password is the md5Hex result, not the typed text.
        if (isFormValid()) {
            loginPresenter.saveMemberCredentials(
                familyMember,
                view!!.findViewById<EditText>(R.id.userName).text.toString(),
                view!!.findViewById<EditText>(R.id.loginEtUserNumber).text.toString(),
                HashUtils.md5Hex(view!!.findViewById<EditText>(R.id.loginEtPassword).text.toString())
            )
        }
    }

    /**
     * Validity depends only on length: exactly 9 characters for the number and 6 for the password.
     * This code does not check which characters they are.
     */
    private fun isFormValid() =
        view!!.findViewById<EditText>(R.id.loginEtUserNumber).text != null
                && view!!.findViewById<EditText>(R.id.loginEtUserNumber).length() == 9
                && view!!.findViewById<EditText>(R.id.loginEtPassword).text != null
                && view!!.findViewById<EditText>(R.id.loginEtPassword).length() == 6

    override fun setInputEnabled(enabled: Boolean) {
        // nothing there
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Before the subscriptions, whose first text events then set submit from the form.
        showLoading(loginPresenter.isLoginRunning())
        // Each resume builds a new CompositeDisposable, and onPause disposes it, so no handler
        // outlives the resumed state.
        disposable = createSubscriptions()
        // The view stays registered with the presenter only from here until onPause.
        loginPresenter.attachView(this)
    }

    private fun createSubscriptions() = CompositeDisposable(
        RxView.clicks(view!!.findViewById(R.id.loginButtonSubmit)).subscribe {
            showLoading(true)
            // loginMember receives the password as typed, unlike saveMemberCredentials, which
            // receives it hashed.
            loginPresenter.loginMember(
                familyMember,
                view!!.findViewById<EditText>(R.id.loginEtUserNumber).text.toString(),
                view!!.findViewById<EditText>(R.id.loginEtPassword).text.toString(),
                view!!.findViewById<AppCompatCheckBox>(R.id.permanentLoginCheckBox).isChecked
            )
        },
        RxTextView.afterTextChangeEvents(view!!.findViewById(R.id.userName)).subscribe {
            updateSubmitState()
        },
        RxTextView.afterTextChangeEvents(view!!.findViewById(R.id.loginEtUserNumber))
            .subscribe {
                updateSubmitState()
            },
        RxTextView.afterTextChangeEvents(view!!.findViewById(R.id.loginEtPassword))
            .subscribe {
                updateSubmitState()
            },
        RxView.clicks(view!!.findViewById(R.id.firstLoginButton)).subscribe {
            // activity is null once the fragment is detached, and the presenter receives it
            // unchanged.
            loginPresenter.openFirstLogin(activity)
        },
        RxView.clicks(view!!.findViewById(R.id.loginWebLink)).subscribe {
            // The host activity must implement IntentCallable, or this cast throws. A null
            // activity passes through as null.
            loginPresenter.provideWscUrl(activity as IntentCallable?)
        },
        RxView.clicks(view!!.findViewById(R.id.forgottenPasswordLink)).subscribe {
            loginPresenter.provideForgottenPasswordUrl(activity as IntentCallable?)
        },
    )

    override fun onPause() {
        // Disposing first stops click and text events before the presenter releases this view.
        disposable.dispose()
        loginPresenter.detachView(this)
        loginPresenter.unregisterCallback()
        super.onPause()
    }
}
