/*
 * Hosts a single ServiceFragment in a child container and hands the base class that child's task
 * registrations and task ids. All task results are handled by the child, so both task callbacks
 * here are empty. The child is added only when the container has none, and the add is executed at
 * once so that the lookups used by the delegating methods find it.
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

public final class ServicePrepaidFragment extends TutanPullToRefreshFragment {

    private FragmentManager childFragmentManager;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Cached here because onViewCreated and getServiceFragment both use it.
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_service_prepaid, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        // initialization ensures the ServiceFragment is not re-initialized in case of screen rotation
        if( getServiceFragment() == null ) {
            FragmentTransaction ft = childFragmentManager.beginTransaction();
            ft.add( com.selnovo.tutan.R.id.service_prepaid_container, new ServiceFragment() );

            ft.commit();
            // Runs the commit synchronously, so findFragmentById sees the new child right away
            // instead of after a later pass.
            childFragmentManager.executePendingTransactions();
        }

        // Runs after the child is placed. getTaskRegistrations and getTaskIds dereference
        // getServiceFragment() without a check and throw NullPointerException when no ServiceFragment is in
        // the container.
        super.onViewCreated( view, savedInstanceState );
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // Looked up in the activity's view hierarchy, not in this fragment's own view.
        return ( PullToRefreshLayout ) getActivity().findViewById( com.selnovo.tutan.R.id.service_prepaid_ptr );
    }

    @Override
    protected void onTaskSuccess( long taskId, Object task, Object result ) {
        // Not implemented, handled in child fragments.
    }

    @Override
    protected void onTaskFailure( long taskId, Object task, Throwable e ) {
        // Not implemented, handled in child fragments.
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        return getServiceFragment().getTaskRegistrations();
    }

    @Override
    protected List<Long> getTaskIds() {
        return getServiceFragment().getTaskIds();
    }

    private ServiceFragment getServiceFragment() {
        Fragment ffrag = childFragmentManager.findFragmentById( com.selnovo.tutan.R.id.service_prepaid_container );
        // Returns null for an empty container or for a fragment of another type.
        if( ffrag instanceof ServiceFragment ) {
            return ( ServiceFragment ) ffrag;
        }
        return null;
    }
}
