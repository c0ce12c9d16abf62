package com.crashlytics.android;

import android.content.Context;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit, which no registry serves here: the static calls go to the core
 * of the Crashlytics kit Fabric set up last, and do nothing before Fabric.with.
 */
public class Crashlytics extends Kit {

    private static Crashlytics instance;

    public final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override public void onSetUp(Context context) {
        core.onSetUp(context);
        instance = this;
    }

    /** The kit Fabric set up, or null before Fabric.with. */
    public static Crashlytics getInstance() {
        return instance;
    }

    public static void setInt(String key, int value) {
        if (instance != null) {
            instance.core.setInt(key, value);
        }
    }

    public static void setString(String key, String value) {
        if (instance != null) {
            instance.core.setString(key, value);
        }
    }

    public static void logException(Throwable throwable) {
        if (instance != null) {
            instance.core.logException(throwable);
        }
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
