package com.selnovo.tutan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

public class CodeUtils {

    /***
     * Creates barcode bitmap
     * @param barcodeText Content to be encoded
     * @param format Required format
     * @param imageWidth width of the image
     * @param imageHeigh height of the image
     * @return Bitmap of the barcode
     */
    public static Bitmap createBarcodeBitmap(String barcodeText, BarcodeFormat format, int imageWidth, int imageHeigh) {
        // A Code 128 writer is always used whatever format is passed, so format must be CODE_128
        // for encoding to succeed.
        Code128Writer barcodeWriter = new Code128Writer();
        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeigh, Bitmap.Config.RGB_565);
        try {
            BitMatrix bitMatrix = barcodeWriter.encode(barcodeText, format, imageWidth, imageHeigh);
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeigh; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // On an encoding failure the untouched bitmap is still returned; the method never
            // returns null.
            e.printStackTrace();
        }
        return bitmap;
    }
}
