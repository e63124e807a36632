/*
 * Feeds hand-built jspeedtest reports into SpeedTestSocketListenerImpl and records, in order,
 * which SpeedTestTaskListener callbacks it fires and with what values. The listener keeps
 * per-direction state between calls: the samples seen so far, whether that direction has
 * completed, and which direction last reported progress. Each test starts from a fresh listener
 * because the fields are re-created per test instance.
 */
package com.selnovo.tutan.net.measurement;

import static org.junit.Assert.assertEquals;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.SpeedTestMode;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * How jspeedtest's reports become the speeds that the speed test shows: Mb/s, the median of all
 * samples of a direction, and errors routed to the direction that was running.
 */
public class SpeedTestSocketListenerImplTest {

    /**
     * Each callback adds one line of text, so a test can compare the whole call sequence and the
     * Mb/s values in one assertion.
     */
    private final List<String> heard = new ArrayList<>();
    private final SpeedTestSocketListenerImpl listener = new SpeedTestSocketListenerImpl(new SpeedTestTaskListener() {
        @Override
        public void onDownloadProgress(float speedMbps, float percent) {
            heard.add("download progress " + speedMbps);
        }

        @Override
        public void onDownloadError(SpeedTestError speedTestError, String errorMessage) {
            heard.add("download error " + speedTestError);
        }

        @Override
        public void onUploadComplete(Float uploadSpeed) {
            heard.add("upload complete " + uploadSpeed);
        }

        @Override
        public void onUploadProgress(float speedMbps, float percent) {
            heard.add("upload progress " + speedMbps);
        }

        @Override
        public void onUploadError(SpeedTestError speedTestError, String errorMessage) {
            heard.add("upload error " + speedTestError);
        }

        @Override
        public void onDownloadComplete(Float downloadSpeed) {
            heard.add("download complete " + downloadSpeed);
        }
    });

    @Test
    public void completionReportsTheMedianOfTheDirectionsSamplesInMbps() {
        listener.onProgress(10, report(SpeedTestMode.DOWNLOAD, 30000000));
        listener.onProgress(50, report(SpeedTestMode.DOWNLOAD, 10000000));
        // Completion counts its own report as a sample: the download samples are 30, 10 and 20,
        // whose median is 20.0.
        listener.onCompletion(report(SpeedTestMode.DOWNLOAD, 20000000));
        listener.onProgress(10, report(SpeedTestMode.UPLOAD, 40000000));
        // The upload samples are 40 and 10; with an even count the median is the mean of the two,
        // (40 + 10) / 2 = 25.0.
        listener.onCompletion(report(SpeedTestMode.UPLOAD, 10000000));
        assertEquals(List.of("download progress 30.0", "download progress 10.0", "download complete 20.0",
                "upload progress 40.0", "upload complete 25.0"), heard);
    }

    @Test
    public void errorsGoToTheDirectionOfTheLastProgress() {
        // Before any progress has set a direction, an error goes to the download side.
        listener.onError(SpeedTestError.CONNECTION_ERROR, "refused");
        listener.onProgress(10, report(SpeedTestMode.UPLOAD, 1000000));
        listener.onError(SpeedTestError.SOCKET_TIMEOUT, "timeout");
        assertEquals(List.of("download error CONNECTION_ERROR", "upload progress 1.0", "upload error SOCKET_TIMEOUT"), heard);
    }

    @Test
    public void progressThatComesAfterItsDirectionCompletedIsDropped() {
        // Once upload has completed, a later upload progress report produces no callback at all.
        listener.onCompletion(report(SpeedTestMode.UPLOAD, 10000000));
        listener.onProgress(100, report(SpeedTestMode.UPLOAD, 20000000));
        assertEquals(List.of("upload complete 10.0"), heard);
    }

    private static SpeedTestReport report(SpeedTestMode mode, long bitsPerSecond) {
        // The same speed is given in bytes (integer division by 8) and in bits per second;
        // 30000000 bits/s comes out as 30.0 Mb/s in the callbacks.
        return new SpeedTestReport(mode, 0, 0, 0, 0, 0, BigDecimal.valueOf(bitsPerSecond / 8),
                BigDecimal.valueOf(bitsPerSecond), 1);
    }
}
