package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric kit base class, which no registry serves here: a part of the app that
 * Fabric.with sets up.
 */
public abstract class Kit {

    /** Called once for each kit given to Fabric.with, with the context given there. */
    public abstract void onSetUp(Context context);
}
