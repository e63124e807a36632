/*
 * Splash panel over the login screen that hides itself after five seconds unless a tap dismisses
 * it sooner. Tapping the ticket area opens a web page instead. Hiding sets the activity's splash
 * container to GONE rather than removing this fragment.
 */
package com.selnovo.tutan.ui.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.utils.IntentUtils;

import cz.garrimex.sazkamobil.R;

public class SplashFragment extends Fragment implements View.OnClickListener {

	@BindView(R.id.garrimex_mobil)
	RelativeLayout partGarrimex;

	@BindView(R.id.save)
	Button save;

	@BindView(R.id.ticket_check)
	FrameLayout partTicket;

	@BindView(R.id.banner)
	LinearLayout partBanner;

	/**
	 * A Handler created without a Looper uses the constructing thread's Looper, normally the main
	 * thread, so hideRunnable runs there.
	 */
	private Handler handler = new Handler();

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hideSplash();
		}
	};

	public static SplashFragment newInstance() {
		return new SplashFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_splash, container, false);
		ButterKnife.bind(this, contentView);
		setClickListeners();
		return contentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		scheduleAutoHide();
	}

	private void setClickListeners() {
		partBanner.setOnClickListener(this);
		partGarrimex.setOnClickListener(this);
		partTicket.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	void scheduleAutoHide() {
		// The delay is 5000 milliseconds; calling this again before it fires queues a second run
		// of the same Runnable.
		handler.postDelayed(hideRunnable, 5000);
	}

	void cancelAutoHide() {
		// Removes every pending post of hideRunnable, whether one or several were queued.
		handler.removeCallbacks(hideRunnable);
	}

	public void hideSplash() {
		// Both checks make hiding do nothing when the fragment is detached or the layout has no
		// splash container.
		if (getActivity() != null && getActivity().findViewById(com.selnovo.tutan.R.id.splashLayout) != null) {
			getActivity().findViewById(com.selnovo.tutan.R.id.splashLayout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The ticket area opens the page and leaves the splash and its timer running. Every
			// other tap cancels the timer and hides the splash at once.
			case com.selnovo.tutan.R.id.ticket_check:
				openWebsite();
				break;
			default:
				cancelAutoHide();
				hideSplash();
				break;
		}
	}

	private void openWebsite() {
		Uri uri = Uri.parse("http://www.lottery.example/mobilni-aplikace");

		IntentUtils.openUri(uri, getActivity());
	}

}
