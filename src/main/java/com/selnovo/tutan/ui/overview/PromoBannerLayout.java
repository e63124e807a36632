/*
 * An image view that shows whichever promo banner a shared timer controller currently selects. It
 * registers with the application-wide BannerTimerController only while attached to a window.
 * setBanners hands a list to that controller, which later calls onBannerChanged. Each change is
 * posted to the main looper, where the image is loaded with Picasso, scaled to this view's width,
 * and a click listener is set from the banner's action or, failing that, its link URL.
 */
package com.selnovo.tutan.ui.overview;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.selnovo.tutan.TutanApplication;
import com.selnovo.tutan.logic.banner.BannerTimerController;
import com.selnovo.tutan.model.overview.BannerAction;
import com.selnovo.tutan.model.overview.PromoBanner;
import com.selnovo.tutan.model.overview.PromoBannerList;
import com.selnovo.tutan.ui.component.ScaleToWidthTransformation;
import com.selnovo.tutan.utils.IntentUtils;
import com.selnovo.tutan.utils.Log;
import com.squareup.picasso.Picasso;

/**
 * A view displaying banners
 */
public final class PromoBannerLayout extends AppCompatImageView
        implements BannerTimerController.TimerControllerListener {

    /**
     * Taken from the application instance in both constructors, so every banner view shares one
     * controller; registration and banner updates all go through it.
     */
    private BannerTimerController timerController;

    public PromoBannerLayout(Context context) {
        super(context);

        timerController = TutanApplication.getInstance().getBannerTimerController();
    }

    public PromoBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        timerController = TutanApplication.getInstance().getBannerTimerController();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with removeListener in onDetachedFromWindow, so callbacks reach this view only
        // while it is attached.
        timerController.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the shared controller would keep a reference to the detached view and keep
        // calling it.
        timerController.removeListener(this);

        super.onDetachedFromWindow();
    }

    /**
     * A null list is ignored, so the current banner stays; the view itself changes only when the
     * controller calls onBannerChanged.
     */
    public void setBanners(final PromoBannerList promoBanners) {
        if (promoBanners == null) {
            return;
        }

        timerController.updateBanners(promoBanners);
    }

    /**
     * True when Uri.parse returns a non-null Uri; any exception thrown while parsing is logged and
     * counted as invalid.
     */
    private boolean isValidUrl(String url) {
        boolean isValid = false;
        try {
            isValid = Uri.parse(url) != null;
        } catch (Exception e) {
            Log.exception("PromoBannerLayout", "Url not parsable:" + url, e);
        }
        return isValid;
    }

    @Override
    public void onBannerChanged(final PromoBanner banner) {

        // The controller's calling thread is not assumed, so image and listener updates are posted
        // to the main looper, the thread that may touch views.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isValidUrl(banner.getImageUrl())) {
                    // Picasso loads asynchronously and scales the bitmap to this view's width
                    // before setting it.
                    Picasso.get()
                            .load(banner.getImageUrl())
                            .transform(new ScaleToWidthTransformation(PromoBannerLayout.this))
                            .into(PromoBannerLayout.this);
                }

                // A known action wins over the link URL; if neither applies, the listener from an
                // earlier banner is left in place.
                if (banner.getAction() != BannerAction.UNKNOWN) {
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.performAction(banner.getAction(), getContext());
                        }
                    });
                } else if (isValidUrl(banner.getLinkUrl())) {
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.openUri(Uri.parse(banner.getLinkUrl()), getContext());
                        }
                    });
                }
            }
        });

    }

}
