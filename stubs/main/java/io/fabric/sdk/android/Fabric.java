package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric SDK entry point, which no registry serves here: with() sets up the kits
 * it is given, so they start working.
 */
public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onSetUp(context);
        }
        return new Fabric();
    }
}
