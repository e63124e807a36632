/*
 * Shows the live signal level, operator, network type and Wi-Fi and mobile connection state, and
 * submits a measurement with the device location. Telephony callbacks update the signal views, and
 * connectivity or SIM broadcasts refresh the label rows. The Send button starts this chain:
 * permission, then Google location connect, then a settings check with an optional dialog, then
 * one location fix. The fix plus the current device state form a SignalMeasurement, which runs as
 * a TaskManager task, and success or failure shows a toast. Listeners are registered in
 * onViewCreated and removed in onDestroyView and onDestroy, while the task callback is attached
 * only between onResume and onPause.
 */
package com.selnovo.tutan.ui.measurement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.droidtasks.TaskManager;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.summary.SummaryController;
import com.selnovo.tutan.logic.tasks.SimpleServiceTaskFactory;
import com.selnovo.tutan.model.summary.SignalMeasurement;
import com.selnovo.tutan.ui.component.LabelValueLayout;
import com.selnovo.tutan.utils.DeviceUtils;
import com.selnovo.tutan.utils.TaskUtils;

import cz.garrimex.sazkamobil.R;

import retrofit.client.Response;

/**
 * Signal measurement tab fragment.
 *
 */
public class SignalMeasurementFragment extends Fragment implements TaskManager.TaskCallback<Object, Object>, LocationManagerGoogle.OnLocationListener, SignalPhoneStateListener.OnSignalStrengthsChangedListener {

    /**
     * A single id used to register the factory, start the task and filter the task callbacks.
     */
    private static final long SUBMIT_MEASUREMENT_TASK = 2131296809L;

    @BindView(R.id.signal_dbm_asu) TextView tvSignal;
    @BindView(R.id.signal_rate) TextView tvSignalRate;
    @BindView(R.id.status_wifi) ImageView wifiStatus;
    @BindView(R.id.signalbar) SignalStrengthBar signalbar;
    @BindView(R.id.container) LinearLayout dataContainer;

    private TaskManager taskManager;
    private Context context;

    /**
     * The last dBm reading, which stays 0 until the first telephony callback arrives. It is sent
     * as the measurement's signal value.
     */
    private int signalStrength;
    private SignalPhoneStateListener signalStrengthListener;

    private LabelValueLayout wifiLayout;
    private LabelValueLayout mobileLayout;
    private LabelValueLayout networkTypeLayout;
    private LabelValueLayout operatorLayout;

    private SummaryController summaryController;
    private LocationManagerGoogle locationManager;
    private ProgressDialog progressDialog;

    /**
     * One receiver instance serves both the connectivity and the SIM-state filters.
     */
    BroadcastReceiver connectivityReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_signal_measurement, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // The context is the Activity, which LocationManagerGoogle casts for its settings dialog.
        context = getActivity();

        TutanApplication application = (TutanApplication) getActivity().getApplication();
        summaryController = application.getSummaryController();
        taskManager = TaskUtils.getTaskManager();

        // The call order fixes the row order in dataContainer: operator, network type, Wi-Fi, then
        // mobile.
        initOperatorLayout();
        initNetworkTypeLayout();
        initWifiLayout();
        initMobileLayout();

        listenSignalStrength();
        registerReceivers();
        setupProgressDialog();
        registerSubmitMeasurementFactory();

        // The manager is only created here. Connecting waits until the location permission is
        // granted.
        locationManager = LocationManagerGoogle.create(context, this);
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(context);
        // Because the dialog cannot be cancelled, only its button or a found location closes it.
        // The button also disconnects the client, which abandons the pending fix.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.measurement_gps_location));
        progressDialog.setButton(getString(R.string.topup_automatic_flexi_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                locationManager.disconnect();
                Toasts.showLongResource(R.string.measurement_gps_not_avaiable);
                dialog.dismiss();
            }
        });
    }

    private void listenSignalStrength() {

        signalStrengthListener = new SignalPhoneStateListener(this);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);
        // Strength updates flow through SignalPhoneStateListener into onSignalStrengthsUpdated
        // until LISTEN_NONE is set.
        telephonyManager.listen(signalStrengthListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    private void registerReceivers() {
        connectivityReceiver = createConnectivityReceiver();

        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }

    private void initOperatorLayout() {
        operatorLayout = LabelValueLayout.builder(context)
                .setLabelRes(R.string.measurement_operator_name)
                .setValue(DeviceUtils.getOperatorName(context))
                .build();

        dataContainer.addView(operatorLayout);
    }

    private void initNetworkTypeLayout() {
        networkTypeLayout = LabelValueLayout.builder(context)
                .setLabelRes(R.string.measurement_network_type)
                .setValue(DeviceUtils.getNetworkType(context))
                .build();

        dataContainer.addView(networkTypeLayout);

    }

    private void initMobileLayout() {
        mobileLayout = LabelValueLayout.builder(context)
                .setLabelRes(R.string.measurement_conected_mobile)
                .setValue(DeviceUtils.getConnectedMobile(context))
                .build();

        dataContainer.addView(mobileLayout);
    }

    private void initWifiLayout() {
        wifiLayout = LabelValueLayout.builder(context)
                .setLabelRes(R.string.measurement_conected_wifi)
                .setValue(DeviceUtils.getConnectedWifi(context))
                .build();

        dataContainer.addView(wifiLayout);
    }

    @Override
    public void onSignalStrengthsUpdated(SignalStrength signalStrength, int dBm, int asu, String signalRate) {
        // For example, -85 dBm and 14 asu display as "-85 dBm 14 asu".
        tvSignal.setText(dBm + " dBm " + asu + " asu");
        signalbar.setColumns(dBm);
        this.signalStrength = dBm;
        tvSignalRate.setText(signalRate);
    }

    public BroadcastReceiver createConnectivityReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The context parameter shadows the field, so the broadcast's context is used
                // here.
                wifiLayout.setValueText(DeviceUtils.getConnectedWifi(context));
                mobileLayout.setValueText(DeviceUtils.getConnectedMobile(context));
                networkTypeLayout.setValueText(DeviceUtils.getNetworkType(context));
                operatorLayout.setValueText(DeviceUtils.getOperatorName(context));
                updateWifiStatusIcon(DeviceUtils.isWifiEnabled(context));
            }
        };
    }

    private void updateWifiStatusIcon(boolean isWifiOn) {
        if (isWifiOn) {
            wifiStatus.setImageResource(R.drawable.icon_wifi_enable);
        } else {
            wifiStatus.setImageResource(R.drawable.icon_wifi_disable);
        }
    }

    @OnClick(R.id.send_data)
    public void onSendDataClick() {
        // Starts the send chain, which continues in onPermissionGranted of the location manager.
        locationManager.requestPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 199 is the code LocationManagerGoogle uses for its settings dialog. RESULT_OK means the
        // user accepted, so a fix is requested. Other result codes are ignored.
        if (requestCode == 199) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    locationManager.requestLocationUpdates();
                    progressDialog.show();
                    break;
                case Activity.RESULT_CANCELED:
                    Toasts.showLongResource(R.string.measurement_gps_not_avaiable);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLocationFound(Location location) {
        // Coordinates are narrowed to float. Disconnecting afterwards ends the one-shot request.
        sendMeasurement(createMeasurement((float) location.getLatitude(), (float) location.getLongitude()));
        progressDialog.dismiss();
        locationManager.disconnect();
    }

    @Override
    public void onGpsReady() {
        locationManager.requestLocationUpdates();
        progressDialog.show();
    }

    private void registerSubmitMeasurementFactory() {
        // The task manager is shared, so only the first fragment instance registers the factory
        // and later ones skip it.
        if (!taskManager.hasFactory(SUBMIT_MEASUREMENT_TASK)) {
            taskManager.registerFactory(new SimpleServiceTaskFactory<SignalMeasurement, Response>() {
                @Override
                protected Response performTask(SignalMeasurement taskParams) {
                    // Runs the report submission through the summary controller, and its result or
                    // exception reaches onSuccess or onError.
                    return summaryController.sendSignalReport(taskParams);
                }
            }, SUBMIT_MEASUREMENT_TASK, new long[0]);
        }
    }

    private void sendMeasurement(SignalMeasurement measurement) {
        taskManager.startTask(SUBMIT_MEASUREMENT_TASK, measurement);
    }

    private SignalMeasurement createMeasurement(float latitude, float longitude) {
        // Device states are read at send time, while the signal value comes from the last
        // telephony callback.
        SignalMeasurement measurement = new SignalMeasurement();
        measurement.setLatitude(latitude);
        measurement.setLongitude(longitude);
        measurement.setGsmState(DeviceUtils.getGsmState(context));
        measurement.setWifiState(DeviceUtils.isWifiEnabled(context));
        measurement.setNetworkType(DeviceUtils.getNetworkType(context));
        measurement.setNetworkName(DeviceUtils.getOperatorName(context));
        measurement.setSignal(signalStrength);
        return measurement;
    }

    @Override
    public void onSuccess(long taskId, Object request, Object result) {
        // The callback can receive other tasks' results, so only this task's id is handled.
        if (taskId == SUBMIT_MEASUREMENT_TASK) {
            Toasts.showLongResource(R.string.measurement_send_data_success);
        }
    }

    @Override
    public void onError(long taskId, Object request, Throwable ex) {
        if (taskId == SUBMIT_MEASUREMENT_TASK) {
            Toasts.showLongResource(R.string.main_topup_failed_title);
        }
    }

    @Override
    public void onPause() {
        // Detaching while paused keeps result toasts from firing while the fragment is not
        // resumed.
        taskManager.unregisterCallback(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        taskManager.registerCallback(this);
        // If a submission is still running after a resume, the progress dialog is shown again.
        if (taskManager.isTaskRunning(SUBMIT_MEASUREMENT_TASK)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(signalStrengthListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception is swallowed so destruction always continues.
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException ignored) {}
        super.onDestroy();
    }
}
