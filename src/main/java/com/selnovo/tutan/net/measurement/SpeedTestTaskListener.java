package com.selnovo.tutan.net.measurement;

import fr.bmartel.speedtest.model.SpeedTestError;

/**
 * Completion callbacks can fire more than once per test, each time with the median so far.
 */
public interface SpeedTestTaskListener {
	/**
	 * Reports the current download speed (rate / 10^6) and the progress value.
	 */
	void onDownloadProgress(float speedMbps, float percent);

	/**
	 * Gets the library's error and message unchanged.
	 */
	void onDownloadError(SpeedTestError speedTestError, String errorMessage);

	/**
	 * Reports the median of the upload speeds measured so far.
	 */
	void onUploadComplete(Float uploadSpeed);

	/**
	 * Reports the current upload speed (rate / 10^6) and the progress value.
	 */
	void onUploadProgress(float speedMbps, float percent);

	void onUploadError(SpeedTestError speedTestError, String errorMessage);

	/**
	 * Reports the median of the download speeds measured so far.
	 */
	void onDownloadComplete(Float downloadSpeed);
}
