/*
 * Stores each refreshed Firebase instance token through UserPref as the registration key.
 */
package ph.edu.norsalor.astra;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Provide the updated token to your app server.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Writes the token locally with updateRegistrationKey and makes no network call here.
     */
    private void sendRegistrationToServer(String token) {
        new UserPref(this).updateRegistrationKey(token);
    }
}
