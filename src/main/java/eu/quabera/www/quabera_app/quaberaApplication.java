/*
 * Keeps app-wide state for the whole process. At start it installs Crashlytics with the
 * CrashlyticsTree, binds MukhyaService, measures the screen diagonal and, on Android 8 and later,
 * creates the notification channel. The bound service can be reached through the public
 * mukhyaService field only after the connection callback has run, and the field goes back to null
 * on disconnect. Activities share a current activity context and a chosen Bluetooth device through
 * the setters. setStatusNotification shows a short status notification that hides itself 2.5
 * seconds after the latest call.
 */
package eu.quabera.www.quabera_app;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;

import eu.quabera.www.quabera_app.MukhyaService.MessageTAGs;
import eu.quabera.www.quabera_app.MukhyaService.MukhyaService;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

public class quaberaApplication extends Application {

    //Notifications
    private final String notificationID = "8291";
    private NotificationManager notificationManager;
    /**
     * Holds the last built status notification; the posted notify reads this field when it runs,
     * not when it was posted.
     */
    private Notification notification;
    // Runs the status notification's hide, so that a newer status drops an older one's.
    private final android.os.Handler statusHandler = new android.os.Handler(Looper.getMainLooper());

    //Device screen size
    public double screenDiagonalInches;

    /**
     * Set by activities such as the splash screen, so it holds whichever activity called the
     * setter last.
     */
    private Context activityContext;
    private BluetoothDevice bluetoothDevice;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so callers must
     * check it before use.
     */
    public MukhyaService mukhyaService;
    @Override public void onCreate() {
        super.onCreate();

        //Fabric Crashlytics
        CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();
        Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build());
        // Planted after Fabric.with so that the tree's Crashlytics calls reach a kit that is
        // already set up.
        Timber.plant(new CrashlyticsTree());

        //Bind Mukhya service
        Intent intentMukhya = new Intent(this, MukhyaService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; binding is asynchronous, so
        // mukhyaService is still null when onCreate returns.
        bindService(intentMukhya, serviceConnection, Context.BIND_AUTO_CREATE);

        //Device screen size
        DisplayMetrics metrics = getBaseContext().getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give each side in inches, and Pythagoras gives the
        // diagonal: 1080 by 1920 px at 480 dpi is 2.25 by 4 inches, and sqrt(5.06 + 16) is about
        // 4.59.
        screenDiagonalInches = Math.sqrt(Math.pow(metrics.heightPixels / metrics.ydpi, 2) + Math.pow(metrics.widthPixels / metrics.xdpi, 2));

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creates the channel only once; an existing channel is left as it is, along with any
            // settings the user changed.
            if (notificationManager.getNotificationChannel(notificationID)==null){

                CharSequence name = notificationID;
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(notificationID, name, importance);
                mChannel.setDescription(notificationID);
                mChannel.setLightColor(getColor(R.color.primary));
                mChannel.enableVibration(true);
                // The pattern starts with the pause: wait 100 ms, then vibrate for 100 ms.
                mChannel.setVibrationPattern(new long[]{100, 100});
                notificationManager.createNotificationChannel(mChannel);
            }
        }

    }

    @Override public void onTerminate() {
        super.onTerminate();

        unbindService(serviceConnection);
    }

    public BluetoothDevice getDevice(){
        return bluetoothDevice;
    }

    public void setDevice(BluetoothDevice device){
        this.bluetoothDevice = device;
    }

    //Service connection
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes MukhyaService returns its LocalBinder, which works only for a
            // binding in this same process.
            MukhyaService.LocalBinder binder = (MukhyaService.LocalBinder) iBinder;
            mukhyaService = binder.getService();
            // Syncs by itself when the user saved auto-connect in the cloud sync screen.
            if (getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean(MessageTAGs.SHARED_PREFERENCES_AUTO_CONNECT, false)) {
                mukhyaService.mqtt.syncMQTT();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mukhyaService = null;
        }
    };

    public Context getActivityContext() {
        return activityContext;
    }
    public void setActivityContext(Context activityContext) {
        this.activityContext = activityContext;
    }

    public void setStatusNotification(String title, String subtitle, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The title feeds only the ticker, while the subtitle becomes the visible content
            // title.
            notification = new Notification.Builder(this, notificationID)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentTitle(subtitle)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.quabera_notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.quabera))
                    .setAutoCancel(true)
                    .build();
        }
        // Notify runs on the main thread, whichever thread calls this method.
        new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The same tag and id are used on every call, so a new status replaces the one
                // shown rather than stacking beside it.
                notificationManager.notify(notificationID, 8291, notification);
            }
        });

        // Hides the status notification 2.5 seconds after the last call, using the same tag and
        // id; an earlier call's hide would take the newer status away early.
        statusHandler.removeCallbacksAndMessages(null);
        statusHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(notificationID, 8291);
            }
        }, 2500);
    }
}
