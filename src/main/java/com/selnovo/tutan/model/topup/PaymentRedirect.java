/*
 * Holds a payment redirect URL as text and turns it into an Android Uri when asked. The text is
 * parsed again on every call, and isValid simply checks that parsing gives a result.
 */
package com.selnovo.tutan.model.topup;

import android.net.Uri;

import com.selnovo.tutan.utils.Log;

public class PaymentRedirect
{
    private static final String LOG_TAG = PaymentRedirect.class.getSimpleName();

    private String url;

    public boolean isValid()
    {
        return getRedirectUrl() != null;
    }

    /**
     * An exception from parsing is logged at debug level and leads to null, which isValid then
     * reports as false.
     */
    public Uri getRedirectUrl()
    {
        Uri parsedUrl = null;
        try
        {
            parsedUrl = Uri.parse( url );
        }
        catch( Exception e )
        {
            Log.d( LOG_TAG, "Cannot parse URL: " + url );
        }

        return parsedUrl;
    }
}
