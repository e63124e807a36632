/*
 * Shows a card number both as a CODE_128 barcode image and as readable text. The constructor
 * inflates the child layout into this view and binds its two children. A caller then stores a
 * number and calls showBarcode to draw both.
 */
package com.selnovo.tutan.ui.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnovo.tutan.utils.CodeUtils;
import com.selnovo.tutan.utils.FormatUtils;
import com.google.zxing.BarcodeFormat;

import cz.garrimex.sazkamobil.R;

public class GarrimexCardView extends FrameLayout {

    @BindView(R.id.barcode_number)
    TextView barcodeNumber;

    @BindView(R.id.barcode_image)
    ImageView barcodeImage;

    private String cardNumber;

    public GarrimexCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        inflateView(context);
    }

    private void inflateView(Context context)
    {
        inflate(context, R.layout.view_has_garrimex_card, this);
        ButterKnife.bind(this);
    }

    /**
     * Only stores the number; nothing on screen changes until showBarcode runs.
     */
    public void setGarrimexCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    /**
     * setGarrimexCardNumber must be called first. The pixel sizes are truncated by the int cast, e.g.
     * 200.7 becomes 200.
     */
    public void showBarcode() {
        // Width and height are pixel dimensions read from resources, and the text line is the same
        // number with its characters spaced out by the format helper.
        Bitmap barcode = CodeUtils.createBarcodeBitmap(cardNumber, BarcodeFormat.CODE_128,
                (int) getContext().getResources().getDimension(R.dimen.barcode_size_width),
                (int) getContext().getResources().getDimension(R.dimen.barcode_size_height));
        barcodeImage.setImageBitmap(barcode);
        barcodeNumber.setText(FormatUtils.spaceOutCharacters(cardNumber));
    }
}
