/*
 * Checks that Timber's verbose, debug and info calls add no Crashlytics report, while warnings and
 * errors add one carrying priority, tag, message and a throwable. It also checks that the push
 * service, started with an instance-id event, logs the current token under the onTokenRefresh tag.
 */
package eu.quabera.www.quabera_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import timber.log.Timber;

/**
 * Crash reports through CrashlyticsTree, and the push service's token refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideServicesTest {

    @Test
    public void warningsAndErrorsReachCrashlyticsButVerboseDebugAndInfoDoNot() {
        CrashlyticsCore core = Crashlytics.getInstance().core;
        // Counting reports before logging lets the test ignore reports that are already there.
        int before = core.getReports().size();
        Timber.v("verbose");
        Timber.d("debug");
        Timber.i("info");
        assertEquals(before, core.getReports().size());

        Timber.tag("Scan").w("weak signal");
        List<CrashlyticsCore.Report> reports = core.getReports();
        // The newest report is last in the list.
        CrashlyticsCore.Report report = reports.get(reports.size() - 1);
        assertEquals(Log.WARN, report.keys.get("priority"));
        assertEquals("Scan", report.keys.get("tag"));
        assertEquals("weak signal", report.keys.get("message"));
        // A warning without an exception still gets a throwable, whose message is the log message.
        assertEquals("weak signal", report.throwable.getMessage());

        IllegalStateException failure = new IllegalStateException("lost");
        Timber.e(failure);
        reports = core.getReports();
        report = reports.get(reports.size() - 1);
        assertEquals(Log.ERROR, report.keys.get("priority"));
        // The report keeps the logged exception itself.
        assertEquals(failure, report.throwable);
    }

    @Test
    public void tokenRefreshLogsTheDevicesToken() {
        // Runs the service as the system would, creating it and then delivering the intent with
        // start id 1.
        Robolectric.buildService(FireBaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("onTokenRefresh")) {
            // The loop ORs over every entry, so the test passes if any log line under the tag
            // matches.
            logged |= item.msg.equals("Refreshed token: " + token);
        }
        assertTrue(logged);
    }
}
