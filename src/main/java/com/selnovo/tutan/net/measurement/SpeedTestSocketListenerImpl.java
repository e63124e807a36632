package com.selnovo.tutan.net.measurement;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.SpeedTestMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Divides each report's value by 10^6 and collects it, then reports the median per direction.
 */
public class SpeedTestSocketListenerImpl implements ISpeedTestListener {
	/**
	 * Nothing in this class clears these lists, so each median covers every sample this instance
	 * received.
	 */
	List<Float> downloadSpeeds = new ArrayList<>();
	List<Float> uploadSpeeds = new ArrayList<>();
	SpeedTestMode mode;
	/**
	 * jspeedtest reports upload progress from its writing thread and completion from its reading
	 * thread, so a last progress report may come after its direction completed: it is dropped, and
	 * the two callbacks take turns, so the samples are not sorted while one is added.
	 */
	SpeedTestMode completed;

	SpeedTestTaskListener listener;

	public SpeedTestSocketListenerImpl(SpeedTestTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * jspeedtest 1.32.1 reports both directions through one listener; the report's mode tells them
	 * apart.
	 */
	@Override
	public synchronized void onCompletion(SpeedTestReport speedTestReport) {
		completed = speedTestReport.getSpeedTestMode();
		if (speedTestReport.getSpeedTestMode() == SpeedTestMode.UPLOAD) {
			onUploadFinished(speedTestReport);
		} else {
			onDownloadFinished(speedTestReport);
		}
	}

	@Override
	public synchronized void onProgress(float percent, SpeedTestReport speedTestReport) {
		if (speedTestReport.getSpeedTestMode() == completed) {
			return;
		}
		if (speedTestReport.getSpeedTestMode() == SpeedTestMode.UPLOAD) {
			onUploadProgress(percent, speedTestReport);
		} else {
			onDownloadProgress(percent, speedTestReport);
		}
	}

	/**
	 * An error carries no report: the mode of the last progress report picks the direction, and an
	 * error before any progress counts as a download error.
	 */
	@Override
	public void onError(SpeedTestError speedTestError, String errorMessage) {
		if (mode == SpeedTestMode.UPLOAD) {
			onUploadError(speedTestError, errorMessage);
		} else {
			onDownloadError(speedTestError, errorMessage);
		}
	}

	private void onDownloadFinished(SpeedTestReport speedTestReport) {
		// For example, 25000000 / 1000000 = 25.0.
		float downloadSpeedMbps = speedTestReport.getTransferRateBit().floatValue() / 1000000;
		downloadSpeeds.add(downloadSpeedMbps);
		reportDownloadMedian();
	}

	private void onUploadError(SpeedTestError speedTestError, String errorMessage) {
		listener.onUploadError(speedTestError, errorMessage);
	}

	private void onUploadFinished(SpeedTestReport speedTestReport) {
		float uploadSpeedMbps = speedTestReport.getTransferRateBit().floatValue() / 1000000;
		uploadSpeeds.add(uploadSpeedMbps);
		reportUploadMedian();
	}

	private void onDownloadError(SpeedTestError speedTestError, String errorMessage) {
		listener.onDownloadError(speedTestError, errorMessage);
	}

	private void onDownloadProgress(float percent, SpeedTestReport speedTestReport) {
		// Recorded so that onError knows which direction failed.
		mode = speedTestReport.getSpeedTestMode();
		float downloadSpeedMbps = speedTestReport.getTransferRateBit().floatValue() / 1000000;
		downloadSpeeds.add(downloadSpeedMbps);
		listener.onDownloadProgress(downloadSpeedMbps, percent);
	}

	private void onUploadProgress(float percent, SpeedTestReport speedTestReport) {
		mode = speedTestReport.getSpeedTestMode();
		float uploadSpeedMbps = speedTestReport.getTransferRateBit().floatValue()/ 1000000;
		uploadSpeeds.add(uploadSpeedMbps);
		listener.onUploadProgress(uploadSpeedMbps, percent);
	}

	/**
	 * median throws IndexOutOfBoundsException on an empty list (get(-1)), so only call it after a
	 * sample was added.
	 */
	private void reportDownloadMedian() {
		float downloadMedian = median(downloadSpeeds);
		listener.onDownloadComplete(downloadMedian);
	}

	private void reportUploadMedian() {
		float uploadMedian= median(uploadSpeeds);
		listener.onUploadComplete(uploadMedian);
	}

	/**
	 * Calculates median of speeds
	 * @param speeds List of speeds, sorted in place
	 * @return Median of all speeds
	 */
	private float median(List<Float> speeds) {
		Collections.sort(speeds);
		int middle = speeds.size() / 2;

		if (speeds.size() % 2 == 1) {
			return speeds.get(middle);
		}

		// Even count: [10, 20, 30, 40] gives (20 + 30) / 2 = 25. Odd count: [10, 20, 30] gives 20.
		return (speeds.get(middle - 1) + speeds.get(middle)) / 2;
	}
}
