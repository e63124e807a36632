/*
 * Common base for the first-login step fragments. Each one obtains the presenter from
 * TutanApplication in initPresenter and hands it to StructuredFragment through getPresenter.
 * Subclasses supply their action button, which the activity enables and disables through
 * enableButton and disableButton while requests run.
 */
package com.selnovo.tutan.ui.firstLogin;

import android.widget.Button;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.presenter.firstLogin.FirstLoginPresenter;
import com.selnovo.tutan.presenter.firstLogin.FirstLoginView;
import com.selnovo.tutan.structure.StructurePresenter;
import com.selnovo.tutan.structure.StructureView;
import com.selnovo.tutan.structure.StructuredFragment;

public abstract class FirstLoginBaseFragment extends StructuredFragment {

    protected FirstLoginPresenter presenter;

    @Override
    protected StructurePresenter getPresenter() {
        return getFirstLoginPresenter();
    }

    @Override
    protected StructureView getStructureView() {
        return getFirstLoginView();
    }

    @Override
    protected void initPresenter() {
        this.presenter = TutanApplication.getInstance().getFirstLoginPresenter();
    }

    /**
     * Returns null, so getStructureView passes null to the base class unless a subclass overrides
     * this.
     */
    protected FirstLoginView getFirstLoginView() {
        return null;
    }

    protected FirstLoginPresenter getFirstLoginPresenter() {
        return presenter;
    }

    public void enableButton() {
        // getActionButton returns a bound field, so this needs the subclass's initViews to have
        // bound its views first.
        getActionButton().setEnabled(true);
    }

    public void disableButton() {
        getActionButton().setEnabled(false);
    }

    protected abstract Button getActionButton();
}
