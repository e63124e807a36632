/*
 * Displays a lottery promotion banner. On construction it inflates its layout, binds the header,
 * prize and prize-text views, and hides cents on the prize. setBanner hides the whole view for a
 * null banner. Otherwise it fills the texts, builds a sentence with the remaining days and the
 * coupon count highlighted in green, and makes a tap open the banner's URL.
 */
package com.selnovo.tutan.ui.overview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.model.overview.LotteryBanner;
import com.selnovo.tutan.ui.core.TutanPricesWhiteTextView;
import com.selnovo.tutan.utils.IntentUtils;
import com.selnovo.tutan.utils.Log;
import com.selnovo.tutan.utils.SimpleSpannableStringBuilder;

import cz.garrimex.sazkamobil.R;

public final class LotteryBannerLayout extends FrameLayout {

    @BindView(R.id.header)
    TextView header;

    @BindView(R.id.prize)
    TutanPricesWhiteTextView prize;

    @BindView(R.id.prize_text)
    TextView prizeText;

    public LotteryBannerLayout(Context context) {
        super(context);
        init(context);
    }

    public LotteryBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_banner_lottery, this);
        ButterKnife.bind(this, this);
        prize.setCentVisible(false);
    }

    public void setBanner(LotteryBanner banner) {
        // A null banner only hides the view; texts and any click listener from an earlier banner
        // remain.
        if (banner == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        // A null header keeps whatever text the header view already shows.
        if (banner.getHeader() != null) {
            header.setText(banner.getHeader());
        }

        prize.setText(banner.getPrize());

        SimpleSpannableStringBuilder ssb = new SimpleSpannableStringBuilder();
        int highlightedColor = getResources().getColor(R.color.green);
        // The sentence reads: day prefix, days, coupon prefix, coupons, with single spaces between
        // the parts. With 3 days and 2 coupons, both counts come from plural resources formatted
        // with 3 and 2 and are colored green.
        ssb.append(banner.getDayPrefixText()).append(" ");
        ssb.appendColored(getQuantityText(R.plurals.days, banner.getDaysRemaining()), highlightedColor);
        ssb.append(" ").append(banner.getCouponsAmountPrefix()).append(" ");
        ssb.appendColored(getQuantityText(R.plurals.coupons, banner.getCouponsAmount()), highlightedColor);
        prizeText.setText(ssb);

        try {
            final Uri uri = Uri.parse(banner.getUrl());
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.openUri(uri, getContext());
                }
            });
        } catch (Exception ignore) {
            // If parsing the URL or attaching the listener throws, only a warning is logged, and
            // any listener set by an earlier call stays in place.
            Log.w("LotteryBannerLayout", "Invalid uri " + banner.getUrl());
        }
    }

    /**
     * The quantity is passed twice: once to pick the plural form and once as the format argument,
     * so a plural string containing a number placeholder shows the count.
     */
    private String getQuantityText(int resId, int quantity) {
        return getResources().getQuantityString(resId, quantity, quantity);
    }
}
