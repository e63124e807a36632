/*
 * Hosts a ProductFragment and a ServiceFragment in two child containers and merges their task
 * registrations, so one pull-to-refresh screen drives both. Missing children are added in one
 * transaction, which is committed only if it holds an add and is then executed at once so that the
 * lookups find both children. Task ids are listed here directly, not asked from the children, so
 * this list has to be kept in step with the children's tasks by hand. Results are handled by the
 * children, so both task callbacks are empty.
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
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.List;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class SettingsFragment extends TutanPullToRefreshFragment {

    private FragmentManager childFragmentManager;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_product_service_postpaid, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        // A single transaction covers both children. Each child is added only when its container
        // lacks one, so children that already exist are kept.
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        // initialization ensures the ProductFragment is not re-initialized in case of screen rotation
        if( getProductFragment() == null ) {
            ft.add( com.selnovo.tutan.R.id.product_container, new ProductFragment() );
        }
        // initialization ensures the ServiceFragment is not re-initialized in case of screen rotation
        if( getServiceFragment() == null ) {
            ft.add( com.selnovo.tutan.R.id.service_container, new ServiceFragment() );
        }

        // When both children already exist, nothing was added and the commit is skipped.
        if( !ft.isEmpty() ) {
            ft.commit();
            // Makes the adds take effect at once, so getProductFragment and getServiceFragment
            // find the children from here on.
            childFragmentManager.executePendingTransactions();
        }
        super.onViewCreated( view, savedInstanceState );
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // Found through the activity, not through this fragment's view.
        return ( PullToRefreshLayout ) getActivity().findViewById( com.selnovo.tutan.R.id.product_service_postpaid_ptr );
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
        List<TaskFactoryRegistration> registrations = Lists.newArrayList();
        // Product registrations come first, then service registrations. Both children must already
        // be in their containers at this point.
        registrations.addAll( getProductFragment().getTaskRegistrations() );
        registrations.addAll( getServiceFragment().getTaskRegistrations() );
        return registrations;
    }

    @Override
    protected List<Long> getTaskIds() {
        // These two ids are the only tasks returned. task_service_set, which the ServiceFragment
        // also registers, is not among them.
        return Lists.newArrayList( ( long ) R.id.task_available_produts, ( long ) R.id.task_services );
    }


    /**
     * Returns the ProductFragment in product_container, or null.
     */
    private ProductFragment getProductFragment() {
        Fragment ffrag = childFragmentManager.findFragmentById( com.selnovo.tutan.R.id.product_container );
        if( ffrag instanceof ProductFragment ) {
            return ( ProductFragment ) ffrag;
        }
        return null;
    }

    /**
     * Returns the ServiceFragment in service_container, or null.
     */
    private ServiceFragment getServiceFragment() {
        Fragment ffrag = childFragmentManager.findFragmentById( com.selnovo.tutan.R.id.service_container );
        if( ffrag instanceof ServiceFragment ) {
            return ( ServiceFragment ) ffrag;
        }
        return null;
    }
}
