/*
 * Runs a two-stage network speed test from a dial. Tapping the dial's middle button starts a
 * download test, its completion starts an upload test, and the upload's completion shows both
 * results and saves them to history. Each callback posts its view changes through the activity's
 * runOnUiThread and skips them when the fragment has no activity. The testRunning flag is set on
 * start and on progress, and cleared on completion or error; while it is set, further taps start
 * nothing. Pausing cancels the download task and resets the dial without an error message.
 */
package com.selnovo.tutan.ui.measurement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnovo.android.commons.util.Toasts;
import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.measurement.HistoryDatabaseManager;
import com.selnovo.tutan.net.measurement.DownloadTestTask;
import com.selnovo.tutan.net.measurement.SpeedTestTaskListener;
import com.selnovo.tutan.net.measurement.UploadTestTask;
import com.selnovo.tutan.ui.measurement.history.SpeedMeterHistoryActivity;
import com.selnovo.tutan.utils.DeviceUtils;
import com.selnovo.tutan.utils.FormatUtils;

import cz.garrimex.sazkamobil.R;

import fr.bmartel.speedtest.model.SpeedTestError;

import java.math.BigDecimal;

public class SpeedMeasurementFragment extends Fragment implements SpeedTestTaskListener, CircleProgressBar.OnCircleProgressBarMiddleButtonListener {

  @BindView(R.id.download_text)
  SimpleTwoLinesLayout downloadLayout;
  @BindView(R.id.upload_text)
  SimpleTwoLinesLayout uploadLayout;
  @BindView(R.id.custom_progressBar)
  CircleProgressBar tachometer;

  /**
   * True from a middle-button tap until the upload completes or either stage reports an error. It
   * is also cleared when the download finishes while the fragment is detached.
   */
  private boolean testRunning;
  /**
   * Holds the latest download task so that a new start or onPause can cancel it; the upload task
   * is created and run without being stored.
   */
  private DownloadTestTask downloadTask;
  /**
   * Pixel sizes computed once in onViewCreated. Progress updates use the top size for both dial
   * lines, and the idle and finished states restore the larger bottom size.
   */
  private int topMiddleTextSize;
  private int bottomMiddleTextSize;
  private String uploadLabel;
  private String downloadLabel;
  private HistoryDatabaseManager historyManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_speed_measurement, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    historyManager = TutanApplication.getInstance().getHistoryDatabaseManager();

    topMiddleTextSize = DeviceUtils.dpToPx(18.0F, getActivity());
    bottomMiddleTextSize = DeviceUtils.dpToPx(20.0F, getActivity());

    uploadLabel = getString(R.string.measurement_upload);
    downloadLabel = getString(R.string.measurement_download);

    initDownloadLayout();
    initUploadLayout();
    initTachometer();
  }

  /**
   * Top and centre lines both carry the label, so it shows in either mode; the bottom line gets
   * the measured speed later.
   */
  private void initDownloadLayout() {
    String text = getString(R.string.measurement_download);
    downloadLayout.setTopText(text);
    downloadLayout.setCenterText(text);
    downloadLayout.setTwoLinesMode(false);
  }

  private void initUploadLayout() {
    String text = getString(R.string.measurement_upload);
    uploadLayout.setTopText(text);
    uploadLayout.setCenterText(text);
    uploadLayout.setTwoLinesMode(false);
  }

  private void initTachometer() {
    tachometer.setMiddleButtonListener(this);
    tachometer.setBottomMiddleText(getString(R.string.measurement_push));
    tachometer.setTopMiddleText(getString(R.string.measurement_here));
    // With a maximum of 50, progress values passed in are Mbps on a 0–50 scale.
    tachometer.setMax(50);
    tachometer.setProgress(0.0F);
    tachometer.setBottomMiddleTextSize(bottomMiddleTextSize);
    tachometer.setTopMiddleTextSize(topMiddleTextSize);
  }

  @OnClick(R.id.history)
  public void onHistoryButton() {
    SpeedMeterHistoryActivity.start(getActivity());
  }

  /**
   * Final stage: both layouts switch to two-line mode, showing each label above its result, and
   * the dial returns to its idle prompt. saveHistory runs inside the posted runnable, after the
   * upload text is set, so it reads both results as displayed.
   */
  @Override
  public void onUploadComplete(final Float uploadSpeed) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          uploadLayout.setTwoLinesMode(true);
          downloadLayout.setTwoLinesMode(true);
          uploadLayout.setBottomText(FormatUtils.formatMbps(new BigDecimal(uploadSpeed)));
          tachometer.setBottomMiddleTextSize(bottomMiddleTextSize);
          tachometer.setBottomMiddleText(getString(R.string.measurement_repeat));
          tachometer.setTopMiddleText("");
          tachometer.setProgressWithAnimation(0.0F);

          saveHistory();
        }
      });
    }
    // Cleared on the callback's own thread without waiting for the posted UI update, so a new tap
    // is accepted as soon as the upload ends.
    testRunning = false;
  }

  /**
   * Shows the download result and starts the upload stage from the UI thread. If the fragment is
   * detached, the chain stops here and only the flag is cleared.
   */
  @Override
  public void onDownloadComplete(final Float downloadSpeed) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override public void run() {
          downloadLayout.setTwoLinesMode(true);
          downloadLayout.setBottomText(FormatUtils.formatMbps(new BigDecimal(downloadSpeed)));
          tachometer.setProgress(0.0F);
          // The upload task reports to this fragment's upload callbacks, which is how the second
          // stage continues the first.
          new UploadTestTask(SpeedMeasurementFragment.this).execute();
        }
      });
    } else {
      testRunning = false;
    }
  }

  /**
   * Each tick moves the dial to the current speed, shows it as formatted Mbps under the stage
   * label, and puts both layouts in one-line mode so results from an earlier run are hidden.
   */
  @Override
  public void onDownloadProgress(final float speedMbps, float percent) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          uploadLayout.setTwoLinesMode(false);
          downloadLayout.setTwoLinesMode(false);
          tachometer.setProgress(speedMbps);
          tachometer.setTopMiddleTextSize(topMiddleTextSize);
          tachometer.setBottomMiddleTextSize(topMiddleTextSize);
          tachometer.setBottomMiddleText(FormatUtils.formatMbps(new BigDecimal(speedMbps)));
          tachometer.setTopMiddleText(downloadLabel);
        }
      });
    }
    testRunning = true;
  }

  /**
   * Same as download progress, except the download layout stays in two-line mode so the finished
   * download result stays visible during the upload.
   */
  @Override
  public void onUploadProgress(final float speedMbps, float percent) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          uploadLayout.setTwoLinesMode(false);
          downloadLayout.setTwoLinesMode(true);
          tachometer.setProgress(speedMbps);
          tachometer.setTopMiddleTextSize(topMiddleTextSize);
          tachometer.setBottomMiddleTextSize(topMiddleTextSize);
          tachometer.setBottomMiddleText(FormatUtils.formatMbps(new BigDecimal(speedMbps)));
          tachometer.setTopMiddleText(uploadLabel);
        }
      });
    }
    testRunning = true;
  }

  /**
   * An error in either stage shows the error toast, resets the dial and allows a new start;
   * results already shown are left as they are.
   */
  @Override
  public void onDownloadError(SpeedTestError speedTestError, String errorMessage) {
    resetTachometer(true);
    testRunning = false;
  }

  @Override
  public void onUploadError(SpeedTestError speedTestError, String errorMessage) {
    resetTachometer(true);
    testRunning = false;
  }

  /**
   * Ignored while a test runs. Otherwise any earlier download task, still referenced after it
   * finished, is cancelled before a fresh one starts.
   */
  @Override
  public void onMiddleButtonClick() {
    if (!testRunning) {
      testRunning = true;
      if (downloadTask != null) {
        downloadTask.cancel(true);
      }

      downloadTask = new DownloadTestTask(this);
      downloadTask.execute();
    }
  }

  /**
   * Speeds are read back from the layouts' bottom texts, so history stores the formatted strings
   * exactly as shown; addSpeedHistory takes upload before download.
   */
  private void saveHistory() {
    String deviceName = DeviceUtils.getDeviceName(getActivity());
    String downloadSpeed = downloadLayout.getBottomText();
    String uploadSpeed = uploadLayout.getBottomText();
    String date = FormatUtils.formatNow();

    historyManager.addSpeedHistory(deviceName, uploadSpeed, downloadSpeed, date);
  }

  /**
   * Puts the dial back to idle: the repeat prompt at the larger text size, an empty top line and
   * an animated return to 0; showError adds a long toast.
   */
  private void resetTachometer(final boolean showError) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          tachometer.setBottomMiddleTextSize(bottomMiddleTextSize);
          tachometer.setBottomMiddleText(getString(R.string.measurement_repeat));
          tachometer.setTopMiddleText("");
          tachometer.setProgressWithAnimation(0.0F);
          if (showError) {
            Toasts.showLongResource(R.string.measurement_error);
          }
        }
      });
    }
  }

  /**
   * Leaving the screen cancels a download in progress and resets the dial without a toast.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (downloadTask != null) {
      downloadTask.cancel(true);
    }

    resetTachometer(false);
  }

}
