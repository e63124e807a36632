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

	SpeedTestTaskListener listener;

	public SpeedTestSocketListenerImpl(SpeedTestTaskListener listener) {
		this.listener = listener;
	}

	@Override
	public void a(SpeedTestReport speedTestReport) {
		// For example, 25000000 / 1000000 = 25.0.
		float downloadSpeedMbps = speedTestReport.a().floatValue() / 1000000;
		downloadSpeeds.add(downloadSpeedMbps);
		// onDownloadComplete can fire here and again from a(), once mode is DOWNLOAD.
		reportDownloadMedian();
	}

	@Override
	public void a(SpeedTestError speedTestError, String s) {
		listener.onUploadError(speedTestError, s);
	}

	@Override
	public void b(SpeedTestReport speedTestReport) {
		float uploadSpeedMbps = speedTestReport.a().floatValue() / 1000000;
		uploadSpeeds.add(uploadSpeedMbps);
		reportUploadMedian();
	}

	@Override
	public void b(SpeedTestError speedTestError, String s) {
		listener.onDownloadError(speedTestError, s);
	}

	@Override
	public void a(float v, SpeedTestReport speedTestReport) {
		// Recorded so that a() knows which list to report. If no progress report came, mode stays
		// null and a() reports nothing.
		mode = speedTestReport.b();
		float downloadSpeedMbps = speedTestReport.a().floatValue() / 1000000;
		downloadSpeeds.add(downloadSpeedMbps);
		listener.onDownloadProgress(downloadSpeedMbps, v);
	}

	@Override
	public void b(float v, SpeedTestReport speedTestReport) {
		mode = speedTestReport.b();
		float uploadSpeedMbps = speedTestReport.a().floatValue()/ 1000000;
		uploadSpeeds.add(uploadSpeedMbps);
		listener.onUploadProgress(uploadSpeedMbps, v);
	}

	@Override
	public void a() {
		if(mode == SpeedTestMode.DOWNLOAD) {
			reportDownloadMedian();
		}

		if(mode == SpeedTestMode.UPLOAD) {
			reportUploadMedian();
		}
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
