package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric's kit starter, which no registry serves: it remembers the kits it was given
 * and starts no service.
 */
public class Fabric {

    private static Fabric instance;

    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Object... kits) {
        // Unlike the library, each call replaces it.
        instance = new Fabric(kits);
        return instance;
    }
}
