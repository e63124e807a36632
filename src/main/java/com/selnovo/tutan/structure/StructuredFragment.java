/*
 * Base fragment that inflates a subclass layout and ties a presenter to the fragment's view rather
 * than to the fragment itself. initPresenter runs once in onCreate. The view attaches in
 * onViewCreated before initViews runs, and detaches in onDestroyView, so a fragment whose view is
 * rebuilt attaches and detaches once per view. onCleanup runs only when the fragment itself is
 * destroyed.
 */
package com.selnovo.tutan.structure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class StructuredFragment<P extends StructurePresenter<V>, V extends StructureView> extends Fragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter().attachView(getStructureView());
        initViews(view);
    }

    @Override
    public void onDestroyView() {
        getPresenter().detachView(getStructureView());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        onCleanup();
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected abstract void initPresenter();

    protected abstract P getPresenter();

    protected abstract V getStructureView();

    protected void onCleanup() {}
}
