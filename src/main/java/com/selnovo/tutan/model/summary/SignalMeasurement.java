/*
 * Collects one signal measurement through setters. It has no getters, so its values are read only
 * by whatever serializes the object.
 */
package com.selnovo.tutan.model.summary;

/**
 * One signal report, sent as JSON to report/signal: where it was measured, the signal in dBm and
 * the state of the SIM, Wi-Fi and mobile network at that moment.
 */
public class SignalMeasurement {

    /**
     * Stored as float, so the coordinates keep about seven significant digits.
     */
    private float latitude;
    private float longitude;
    private String gsmState;
    private boolean wifiState;
    private String networkType;
    private String networkName;
    /**
     * A plain int, so it is 0 until setSignal is called.
     */
    private int signal;

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setGsmState(String gsmState) {
        this.gsmState = gsmState;
    }

    public void setWifiState(boolean wifiState) {
        this.wifiState = wifiState;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }
}
