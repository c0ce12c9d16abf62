package eu.quabera.www.quabera_app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.security.Security;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import eu.quabera.www.quabera_app.SplashScreenActivity;

/**
 * The host's part of Android that Robolectric lacks, for the start and the tests alike: the
 * Bluetooth adapter is on, BouncyCastle is a security provider (Android has it built in; MQTT.java
 * loads a BKS keystore), the MQTT setting points at the local broker, the stand-in tag is in range,
 * and activities that the app starts are brought up as Android would. A bindService gets the real
 * service's binder through robolectric.bindRealServices, which the pom sets.
 */
public final class Host {

    /** The local stand-in of the cloud's broker (stubs/mosquitto). */
    public static final String BROKER = "ssl://localhost:8883";
    private static Process broker;
    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    private Host() {
    }

    /** Turns Bluetooth on, adds BouncyCastle, points MQTT at the local broker, puts the tag in range. */
    public static QuaberaTag prepare() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
        System.setProperty("mqtt.host", BROKER);
        return QuaberaTag.putInRange();
    }

    /** Starts mosquitto with the project's configuration unless a broker already answers on 8883. */
    public static synchronized void startBroker() throws IOException, InterruptedException {
        if (brokerAnswers()) {
            return;
        }
        broker = new ProcessBuilder("mosquitto", "-c", "stubs/mosquitto/mosquitto.conf")
                .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        for (int i = 0; i < 50 && !brokerAnswers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean brokerAnswers() {
        try (Socket socket = new Socket("localhost", 8883)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Launches the app from its launcher activity and lets the 5 s splash hand over. */
    public static Activity launch() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle(5000);
        Activity main = follow();
        splash.destroy();
        return main;
    }

    /** Brings up the activity the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        Intent intent = shadowOf(application()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new IllegalStateException("no activity was started: " + intent);
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            T activity = controller.get();
            controllers.put(activity, controller);
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user grants every permission the activity asked for; the answer comes as the system's. */
    public static void grantAll(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(application()).grantPermissions(request.requestedPermissions);
        answerAll(activity, PackageManager.PERMISSION_GRANTED);
    }

    /** Answers every permission the activity asked for last with the result, as the system does. */
    public static void answerAll(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        idle(0);
    }

    /** Recreates an activity that the host brought up, as a configuration change does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        T recreated = controller.recreate().get();
        controllers.put(recreated, controller);
        idle(0);
        return recreated;
    }

    /** The controller of an activity that the host brought up, to move it through its life as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(T activity) {
        return (ActivityController<T>) controllers.get(activity);
    }

    /** Lets the main looper run what is due within the next ms milliseconds. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits real time (the RSSI timer and paho run on their own threads) while the main looper runs. */
    public static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        idle(0);
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }
}
