/*
 * Base activity that inflates a subclass layout and ties a presenter to the activity's lifetime.
 * onCreate sets the content view, hides the action bar, then runs initViews and initData before
 * attaching the view. Subclasses therefore finish setting up widgets and data before the presenter
 * holds the view. onDestroy detaches the view before onCleanup runs.
 */
package com.selnovo.tutan.structure;

import android.os.Bundle;
import android.view.MenuItem;

import com.selnovo.tutan.ui.core.BaseActivity;

public abstract class StructureActivity<P extends StructurePresenter<V>, V extends StructureView> extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        getSupportActionBar().hide();

        initViews();
        initData();
        getPresenter().attachView(getView());
    }

    /**
     * Shows the bar that onCreate hid, with an up arrow and a title; subclasses call it when they
     * want a bar.
     */
    protected void setupActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Home goes through onBackPressed, so it also sends the task to the background rather than
        // finishing.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        getPresenter().detachView(getView());
        onCleanup();
        super.onDestroy();
    }

    // Back sends the app to the background instead of finishing the activity
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract P getPresenter();

    protected abstract V getView();

    protected void onCleanup() {}
}
