/*
 * Rotates promotional banners on a background timer and pushes the current banner to every
 * registered listener. updateBanners cancels any running schedule. For a non-empty list it then
 * starts a fresh Timer whose task walks the list in order. Listeners are called on the timer's
 * thread, not the caller's. A single banner is delivered once, while two or more are repeated
 * every getRotationMillis, wrapping back to the first.
 */
package com.selnovo.tutan.logic.banner;

import com.selnovo.tutan.model.overview.PromoBanner;
import com.selnovo.tutan.model.overview.PromoBannerList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class BannerTimerController {

    // create new Timer since timers can`t be reused after cancellation
    private Timer timer = new Timer();
    private PromoBannerList bannerList;
    // Copy-on-write, so listeners may be added or removed while the timer thread notifies them.
    private List<TimerControllerListener> listeners = Lists.newCopyOnWriteArrayList();

    public interface TimerControllerListener {
        void onBannerChanged(PromoBanner banner);
    }

    /**
     * Cancelling first means an empty list leaves no task running, so listeners keep the last
     * banner they received. With three banners and rotationMillis 5000, listeners see items 0, 1,
     * 2, 0 at 0 s, 5 s, 10 s and 15 s.
     */
    public void updateBanners(PromoBannerList bannerList) {
        timer.cancel();
        this.bannerList = bannerList;
        if (!bannerList.getItems().isEmpty()) {
            timer = new Timer();
            if (bannerList.getItems().size() == 1) {
                timer.schedule(createRotationTask(), 0);
            } else {
                timer.scheduleAtFixedRate(createRotationTask(), 0, bannerList.getRotationMillis());
            }
        }
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per tick.
     */
    public void addListener(TimerControllerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimerControllerListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private TimerTask createRotationTask() {
        // The task keeps the list it was made for and its own index, so a later updateBanners
        // can't change either under a running task; a new task starts at the first banner.
        final PromoBannerList bannerList = this.bannerList;
        return new TimerTask() {
            private long bannerIndex = 0;

            @Override
            public void run() {
                // Every listener gets the same banner in one tick, because the index only advances
                // after the loop. The modulo keeps the index inside the list however many ticks
                // pass.
                for(TimerControllerListener listener : listeners) {
                    if (listener != null) {
                        listener.onBannerChanged(bannerList.getItems().get((int) (bannerIndex % bannerList.getItems().size())));
                    }
                }
                bannerIndex++;
            }
        };
    }
}
