package com.selnovo.tutan.net.measurement;

import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * Completion callbacks can fire more than once per test, each time with the median so far.
 */
public interface SpeedTestTaskListener {
	/**
	 * Reports the current download speed (rate / 10^6) and the progress value.
	 */
	void onDownloadProgress(float v, float v1);

	/**
	 * Gets the library's error and message unchanged.
	 */
	void onDownloadError(SpeedTestError speedTestError, String s);

	/**
	 * Reports the median of the upload speeds measured so far.
	 */
	void onUploadComplete(Float uploadSpeed);

	/**
	 * Reports the current upload speed (rate / 10^6) and the progress value.
	 */
	void onUploadProgress(float v, float v1);

	void onUploadError(SpeedTestError speedTestError, String s);

	/**
	 * Reports the median of the download speeds measured so far.
	 */
	void onDownloadComplete(Float downloadSpeed);
}
