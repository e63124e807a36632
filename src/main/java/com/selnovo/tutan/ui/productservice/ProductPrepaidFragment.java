/*
 * Wraps a ProductFragment in a pull-to-refresh screen. onViewCreated adds the child
 * ProductFragment into its container when the child manager has none, then lets the base class set
 * up refreshing. The task registrations and task ids the base class asks for are taken from that
 * child, so a refresh runs the child's tasks. Task results get no handling in this class.
 */
package com.selnovo.tutan.ui.productservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;

import cz.garrimex.sazkamobil.R;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class ProductPrepaidFragment extends TutanPullToRefreshFragment {

    private FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The child fragment manager ties ProductFragment to this fragment's lifecycle and lets
        // getProductFragment find it by container id.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_prepaid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ProductFragment productFragment = getProductFragment();

        // After recreation the child manager restores the earlier ProductFragment, and the null
        // check keeps a second one from being added.
        if (productFragment == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(com.selnovo.tutan.R.id.product_prepaid_container, new ProductFragment());
            ft.commit();
            // Commits are otherwise deferred; executing them now lets findFragmentById return the
            // child when the base class asks for its tasks.
            fragmentManager.executePendingTransactions();
        }

        // getTaskRegistrations and getTaskIds dereference getProductFragment() without a null check. The
        // child is therefore added before super.onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The base class requires these callbacks, and both are left empty here.
     */
    @Override
    protected void onTaskSuccess(long taskId, Object requestContent, Object responseContent) {

    }

    @Override
    protected void onTaskFailure(long taskId, Object requestContent, Throwable error) {

    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // The layout is looked up in the activity's view hierarchy, not this fragment's, so the id
        // must be present there when the base class calls this.
        return (PullToRefreshLayout) getActivity().findViewById(com.selnovo.tutan.R.id.product_prepaid_ptr);
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        return getProductFragment().getTaskRegistrations();
    }

    @Override
    protected List<Long> getTaskIds() {
        return getProductFragment().getTaskIds();
    }

    /**
     * Returns null when the container is empty or holds a fragment of another type.
     */
    private ProductFragment getProductFragment() {
        Fragment fragment = fragmentManager.findFragmentById(com.selnovo.tutan.R.id.product_prepaid_container);
        if (fragment instanceof ProductFragment) {
            return (ProductFragment) fragment;
        } else {
            return null;
        }
    }
}
