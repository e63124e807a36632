/*
 * AsyncTask that starts a download test on the inherited socket against a host and port taken from
 * system properties; results reach the listener through callbacks.
 */
package com.selnovo.tutan.net.measurement;

public class DownloadTestTask extends SpeedTestTask {

	public DownloadTestTask(SpeedTestTaskListener listener) {
		super(listener);
	}

	@Override
	protected String doInBackground(Void... voids) {
		socket.startFixedDownload("http://" + System.getProperty("tutan.speedtest.host", "speedtest.example")
				+ ":" + Integer.getInteger("tutan.speedtest.port", 80)
				+ "/sample/100M.iso",
				15000);
		return null;
	}
}
