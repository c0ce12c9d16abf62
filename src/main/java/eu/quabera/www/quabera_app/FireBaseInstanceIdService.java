/*
 * Receives Firebase instance ID token refreshes and only writes the new token to the debug log;
 * nothing here stores the token or sends it on.
 */
package eu.quabera.www.quabera_app;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FireBaseInstanceIdService extends FirebaseInstanceIdService {

    private FirebaseAuth mAuth;

    public FireBaseInstanceIdService() {
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("onTokenRefresh", "Refreshed token: " + refreshedToken);

    }
}
