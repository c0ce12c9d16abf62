package com.crashlytics.android.core;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Crashlytics core kit, which no registry serves here: it keeps the custom keys
 * and the non-fatal reports on the device and writes each report to logcat, since the crash-report
 * service itself is not rebuilt. It records only once set up by Fabric and not disabled.
 */
public class CrashlyticsCore extends Kit {

    private static final String TAG = "CrashlyticsCore";

    private final boolean disabled;
    private boolean recording;

    private final Map<String, Object> keys = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();

    /** A non-fatal report: the throwable and the keys as they were when it was logged. */
    public static class Report {
        public final Throwable throwable;
        public final Map<String, Object> keys;

        Report(Throwable throwable, Map<String, Object> keys) {
            this.throwable = throwable;
            this.keys = keys;
        }
    }

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    @Override public void onSetUp(Context context) {
        recording = !disabled;
    }

    public synchronized void setInt(String key, int value) {
        if (recording) {
            keys.put(key, value);
        }
    }

    public synchronized void setString(String key, String value) {
        if (recording) {
            keys.put(key, value);
        }
    }

    public synchronized void logException(Throwable throwable) {
        if (!recording) {
            return;
        }
        Report report = new Report(throwable, Collections.unmodifiableMap(new LinkedHashMap<>(keys)));
        reports.add(report);
        Log.w(TAG, "Non-fatal report " + report.keys, throwable);
    }

    /** The non-fatal reports kept so far, oldest first. */
    public synchronized List<Report> getReports() {
        return new ArrayList<>(reports);
    }

    public static class Builder {
        private boolean disabled;

        /** A disabled core records nothing. */
        public Builder disabled(boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
