package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Firebase Instance ID service, which no registry serves here at a version the
 * app can use: the app extends it and overrides onTokenRefresh(), which runs when the service is
 * started with the token event named in the manifest.
 */
public class FirebaseInstanceIdService extends Service {

    private static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    public FirebaseInstanceIdService() {
    }

    /** Called when the token may have changed; subclasses fetch it from FirebaseInstanceId. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
