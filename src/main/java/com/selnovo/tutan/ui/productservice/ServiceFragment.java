/*
 * Shows the subscriber's services as rows and lets the user switch one on or off after confirming
 * in a dialog. Two task factories share the controller fetched in onCreate: task_services loads
 * the list, and task_service_set changes one service from a map holding "code" and "state". When
 * the load succeeds, the progress view is hidden and showServices rebuilds every row. When a state
 * change finishes, with success or failure, refresh() from the base class runs. Rows read their
 * status once, when built, and the toggle's listeners keep using that captured status.
 */
package com.selnovo.tutan.ui.productservice;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.android.commons.util.ViewUtils;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.service.ServiceController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.service.Service;
import com.selnovo.tutan.ui.core.Animations;
import com.selnovo.tutan.ui.core.TutanPullToRefreshFragment;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.TaskUtils;
import com.google.common.collect.Lists;

import cz.garrimex.sazkamobil.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public final class ServiceFragment extends TutanPullToRefreshFragment {

    @BindView(R.id.service_list)
    LinearLayout listView;

    @BindView(R.id.service_progress)
    View progressView;

    /**
     * Taken from the application in onCreate. Both task factories below read it when their tasks
     * run.
     */
    private ServiceController serviceController;

    private LayoutInflater layoutInflater;

    /**
     * Text colour applied to the name and description of rows whose status is INACTIVE.
     */
    @SuppressWarnings("WeakerAccess")
    int greyColor;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        serviceController = ( (TutanApplication) getActivity().getApplication() ).getServiceController();
        layoutInflater = getActivity().getLayoutInflater();
        greyColor = getResources().getColor( R.color.grey );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_service, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Fills listView and progressView. This must happen before any task result reaches
        // showServices, which uses both views.
        ButterKnife.bind( this, view );
    }

    @Override
    protected List<TaskFactoryRegistration> getTaskRegistrations() {
        List<TaskFactoryRegistration> registrations = new ArrayList<>();
        registrations.add( new TaskFactoryRegistration( R.id.task_services, new SimpleServiceTaskFactory<Object, List<Service>>() {
            @Override
            protected List<Service> performTask( Object request ) {
                return loadServices( request );
            }

            // The request object is ignored, because the controller call takes no arguments.
            protected List<Service> loadServices( Object request ) {
                return serviceController.getServices();
            }
        } ) );
        // The request map is built by the toggle listener in showServices. The key "code" holds
        // the service code and the key "state" holds the target state.
        registrations.add( new TaskFactoryRegistration( R.id.task_service_set, new SimpleServiceTaskFactory<Map<String, String>, Service>() {
            @Override
            protected Service performTask( Map<String, String> request ) {
                return serviceController.setService( request.get( "code" ), request.get( "state" ) );
            }
        } ) );
        return registrations;
    }

    @Override
    protected List<Long> getTaskIds() {
        // Only the load task is listed here. task_service_set is registered as well, but it is
        // started directly from the confirm dialog.
        return Lists.newArrayList( ( long ) R.id.task_services );
    }

    @Override
    protected PullToRefreshLayout getRefreshLayout() {
        // There is no refresh layout of its own. The parent fragments in this package return
        // theirs.
        return null;
    }

    @Override
    protected void onTaskSuccess( long taskId, Object task, Object result ) {
        if( taskId == R.id.task_services ) {
            ViewUtils.setGone( progressView );
            // This unchecked cast relies on the task_services factory returning List<Service>.
            showServices( ( List<Service> ) result );
        } else if( taskId == R.id.task_service_set ) {
            // The row's switch stays hidden and its pending view stays shown, as set on confirm,
            // until showServices rebuilds the rows.
            refresh();
        }
    }

    @Override
    protected void onTaskFailure( long taskId, Object task, Throwable e ) {
        if( taskId == R.id.task_service_set ) {
            Log.d( "ServiceFragment", "Task service ended with exception, e: " + e );
            Toasts.showLongResource( R.string.service_failed );
            refresh();
        } else if( taskId == R.id.task_services ) {
            // On a failed load, only the spinner goes away, and any rows already shown stay.
            ViewUtils.setGone( progressView );
        }
    }

    @SuppressLint("InflateParams")
    private void showServices( List<Service> serviceList ) {
        // A null or empty list returns before removeAllViews, so the previous rows stay on screen.
        if( serviceList == null || serviceList.isEmpty() ) {
            return;
        }

        // Clears old rows and dividers so that each load does not append duplicates.
        listView.removeAllViews();

        for( final Service service : serviceList ) {
            final String status = service.getStatus();
            // The row is inflated with no parent, which is why the InflateParams lint is
            // suppressed. It is attached by addView at the end of the loop.
            View view = layoutInflater.inflate( R.layout.service_item, null );
            final TextView name = ( TextView ) view.findViewById( com.selnovo.tutan.R.id.service_name );
            final TextView description = ( TextView ) view.findViewById( com.selnovo.tutan.R.id.service_description );
            final View upperRow = view.findViewById( com.selnovo.tutan.R.id.service_upper_row );

            name.setText( service.getName() );
            description.setText( service.getDescription() );
            upperRow.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    Animations.toggleEllipsize( description );
                }
            } );

            // Status checks ignore case, so "inactive" also greys the text.
            if( status.equalsIgnoreCase( "INACTIVE" ) ) {
                name.setTextColor( greyColor );
                description.setTextColor( greyColor );
            }

            final View stateView = view.findViewById( com.selnovo.tutan.R.id.service_state );
            final ToggleButton button = ( ToggleButton ) view.findViewById( com.selnovo.tutan.R.id.service_switch );

            // A PENDING row shows the state view in place of the switch. Any other status shows
            // the switch and hides the state view.
            ViewUtils.setVisibleOrGone( status.equalsIgnoreCase( "PENDING" ), stateView );
            ViewUtils.setVisibleOrGone( !status.equalsIgnoreCase( "PENDING" ), button );
            // A disabled service still shows its switch, but the switch cannot be tapped.
            button.setEnabled( !service.isDisabled() );
            // The switch starts checked only for ACTIVE.
            button.setChecked( status.equalsIgnoreCase( "ACTIVE" ) );
            button.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // keep the old state until the change is confirmed
                    button.setChecked( !button.isChecked() );

                    final Map<String, String> request = new HashMap<>();
                    request.put( "code", service.getCode() );

                    AlertDialog.Builder builder = new AlertDialog.Builder( getActivity(), R.style.AlertDialogStyle );
                    // The target state is the opposite of the status captured when the row was
                    // built, not of the button's state. For example, ACTIVE asks to deactivate and
                    // puts "INACTIVE" in the request.
                    if( status.equalsIgnoreCase( "INACTIVE" ) ) {
                        builder.setMessage( R.string.service_activate );
                        request.put( "state", "ACTIVE" );
                    } else if( status.equalsIgnoreCase( "ACTIVE" ) ) {
                        builder.setMessage( R.string.service_deactivate );
                        request.put( "state", "INACTIVE" );
                    }

                    // On Yes, the change starts and the row switches to its pending look until the
                    // task result arrives.
                    builder.setPositiveButton( R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int id ) {
                            TaskUtils.getTaskManager().startTask( R.id.task_service_set, request );
                            ViewUtils.setGone( button );
                            ViewUtils.setVisible( stateView );
                        }
                    } );
                    // No closes the dialog only, and the switch keeps the state it was reverted
                    // to.
                    builder.setNegativeButton( R.string.no, null );

                    builder.show();
                }
            } );

            // Each row is followed by a divider. The divider is inflated against listView for its
            // layout params but is not attached until addView.
            listView.addView( view );
            listView.addView( layoutInflater.inflate( R.layout.view_product_divider, listView, false ) );
        }
    }
}
