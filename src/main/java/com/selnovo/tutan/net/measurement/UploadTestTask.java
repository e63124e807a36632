package com.selnovo.tutan.net.measurement;

public class UploadTestTask extends SpeedTestTask {

	public UploadTestTask(SpeedTestTaskListener listener) {
		super(listener);
	}

	@Override
	protected String doInBackground(Void... voids) {
		// The URL of host, port and path, 20000000 and 15000 are passed to the socket as given. The return value
		// is always null.
		socket.startFixedUpload("http://" + System.getProperty("tutan.speedtest.host", "speedtest.example")
				+ ":" + Integer.getInteger("tutan.speedtest.port", 80)
				+ "/sample/upload/",
				20000000,
				15000);
		return null;
	}
}
