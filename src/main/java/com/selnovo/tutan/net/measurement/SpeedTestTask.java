/*
 * Base AsyncTask that owns a speed-test socket. The constructor registers a listener adapter that
 * forwards socket results to the given listener.
 */
package com.selnovo.tutan.net.measurement;

import android.os.AsyncTask;

import fr.bmartel.speedtest.SpeedTestSocket;

public abstract class SpeedTestTask extends AsyncTask<Void,Void,String>{
	protected final SpeedTestSocket socket = new SpeedTestSocket();

	public SpeedTestTask(SpeedTestTaskListener listener) {
		socket.addSpeedTestListener(new SpeedTestSocketListenerImpl(listener));
	}
}
