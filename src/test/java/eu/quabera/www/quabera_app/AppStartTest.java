/*
 * Checks the app's start-up under Robolectric, with Host.prepare run before each test. The tests
 * cover the application object (MukhyaService bound, CrashlyticsTree planted in Timber,
 * notification channel made), the splash screen's animation and five-second bar before it hands
 * over to MainActivity, and MainActivity's permission request: granted, denied and asked again, or
 * denied for good. They also cover the Bluetooth enable prompt. Host drives the main looper and
 * the activities, and Robolectric's shadows expose the requests, toasts and started activities
 * that the assertions read.
 */
package eu.quabera.www.quabera_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import eu.quabera.www.quabera_app.MainActivity.MainActivity;
import eu.quabera.www.quabera_app.host.Host;
import timber.log.Timber;

/**
 * The start: the application's set-up, the splash and the permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Called before every test. These tests ignore the tag it returns, which
        // DeviceConfigurationTest keeps.
        Host.prepare();
    }

    @Test
    public void applicationBindsTheServicePlantsTheTreeAndMakesTheChannel() {
        // Runs pending main-looper work first, so the checks see the application after its
        // start-up tasks.
        Host.idle(0);
        quaberaApplication app = (quaberaApplication) Host.application();
        assertNotNull(app.mukhyaService);
        // Any CrashlyticsTree in Timber's forest sets this, because the flag is OR-ed over every
        // tree, whatever else is planted.
        boolean planted = false;
        for (Timber.Tree tree : Timber.forest()) {
            planted |= tree instanceof CrashlyticsTree;
        }
        assertTrue(planted);
        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is looked up by the id "8291", the same digits as the permission request
        // code checked further down.
        assertNotNull(notificationManager.getNotificationChannel("8291"));
    }

    @Test
    public void splashAnimatesFillsItsBarAndHandsOverAfterFiveSeconds() {
        // Taken before the splash is built, so the elapsed check covers all the time the bar's
        // animation moved the clock.
        long start = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ImageView imageView = splash.findViewById(R.id.splash_imageView);
        assertTrue(((AnimationDrawable) imageView.getDrawable()).isRunning());
        // Robolectric's frames run the bar's animation to its end, moving the clock on by 5 s.
        ProgressBar progressBar = splash.findViewById(R.id.splash_horizontal_progressbar);
        assertEquals(5000, progressBar.getMax());
        assertEquals(5000, progressBar.getProgress());
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);

        // After the five seconds, idling lets the hand-over run. The next started activity must be
        // MainActivity, and the splash must be finishing.
        Host.idle(0);
        Intent next = shadowOf(Host.application()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainAsksForTheNinePermissionsAndThanksWhenAllAreGrantedAfterARecreation() {
        // Turned while the request is pending: the new screen's request is answered as cancelled.
        MainActivity main = Host.recreate((MainActivity) Host.launch());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code and the count of nine are what MainActivity's request must carry after
        // the recreation.
        assertEquals(8291, request.requestCode);
        assertEquals(9, request.requestedPermissions.length);

        // Answering the recreated screen's request with every grant is what brings the thanks
        // toast.
        Host.grantAll(main);
        assertEquals("All permissions granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeniedPermissionIsAskedForAgainUntilItIsDeniedForGood() {
        MainActivity main = (MainActivity) Host.launch();
        ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
        // With the rationale flag true, the denial is one the user may be asked about again, so
        // the screen toasts and requests once more. That new request is saved as again.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        Host.answerAll(main, PackageManager.PERMISSION_DENIED);
        assertEquals("Please allow all permissions", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();

        // Denied for good, the system refuses at once; asking again would never end.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        Host.answerAll(main, PackageManager.PERMISSION_DENIED);
        // assertSame proves no further request was made, since the last request is still the
        // object saved before the second denial.
        assertSame(again, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void bluetoothOffIsAskedForOnceAndARefusalLeavesAScreenThatWorks() {
        // Bluetooth is switched off before the launch, so MainActivity has to ask for it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = (MainActivity) Host.launch();
        assertTrue(bluetoothPrompts() > 0);
        // The user refuses: the prompt closes and the screen comes back.
        Host.controller(main).pause().resume();
        // bluetoothPrompts drains the started activities, so 0 here means the resume started no
        // second prompt.
        assertEquals(0, bluetoothPrompts());

        View scan = main.findViewById(R.id.scan_imageView);
        // Tapping scan with Bluetooth still off must not hide the button or crash the screen.
        scan.performClick();
        assertEquals(View.VISIBLE, scan.getVisibility());
    }

    private static int bluetoothPrompts() {
        int prompts = 0;
        // Consumes every queued started activity and counts only ACTION_REQUEST_ENABLE intents.
        // The queue is left empty, which the second call relies on to count only new prompts.
        for (Intent intent; (intent = shadowOf(Host.application()).getNextStartedActivity()) != null; ) {
            prompts += BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(intent.getAction()) ? 1 : 0;
        }
        return prompts;
    }
}
