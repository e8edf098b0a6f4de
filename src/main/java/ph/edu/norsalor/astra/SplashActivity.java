/*
 * Routes the user after a short delay. With no saved login it opens LoginActivity. With a saved
 * login it asks the server about the account and device through initializeUser, then opens
 * ChangePasswordActivity or MainActivity, or logs the device out. The delayed step is posted on
 * the handler field so that onDestroy can cancel it.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    ServerRequest serverRequest;
    User user;
    UserPref userPref;
    Context context;

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 1000;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field so the anonymous Runnable and callback can reach the activity.
        context = this;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                userPref = new UserPref(context);

                if(userPref.isUserLoggedIn()) {
                    user = userPref.getLoggedInUser();
                    serverRequest = new ServerRequest(context);
                    serverRequest.initializeUser(new JSONCallback() {
                        @Override
                        public void done(JSONObject json) {
                            try {

                                if(json!=null) {
                                    Boolean success = json.getBoolean("success");
                                    String message = json.getString("message");

                                    if(success) {

                                        Boolean LogOff = json.getBoolean("LogOff");
                                        Boolean RequiredChangePassword = json.getBoolean("RequiredChangePassword");
                                        Boolean isDeviceRegistered = json.getBoolean("IsDeviceRegistered");
                                        Boolean IsActive = json.getBoolean("IsActive");
                                        Boolean AllowMobileLogin = json.getBoolean("AllowMobileLogin");

                                        // All four flags must hold: device registered, not logged
                                        // off, active, and allowed to log in on mobile. Only then
                                        // does RequiredChangePassword choose the next screen. For
                                        // example, true, false, true, true with
                                        // RequiredChangePassword true opens
                                        // ChangePasswordActivity.
                                        if(isDeviceRegistered && !LogOff && IsActive && AllowMobileLogin) {
                                            if(RequiredChangePassword) {
                                                startActivity(new Intent(SplashActivity.this, ChangePasswordActivity.class));
                                                SplashActivity.this.finish();
                                            }
                                            else {
                                                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                                SplashActivity.this.finish();
                                            }

                                        }
                                        else {
                                            // The toast lists the flags as
                                            // registered|LogOff|active|allowed. The screen then
                                            // calls logoutDevice and finishes without opening any
                                            // other screen.
                                            Toast.makeText(context, isDeviceRegistered+"|"+LogOff+"|"+IsActive+"|"+AllowMobileLogin, Toast.LENGTH_LONG).show();
                                            serverRequest.logoutDevice();
                                            SplashActivity.this.finish();
                                        }
                                    }
                                    else {
                                        // A failure reply only shows the message and opens no
                                        // other screen.
                                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                    }
                                }
                                else {
                                    // A null reply clears the saved user before sending the user
                                    // to login.
                                    userPref.clearUser();
                                    startActivity(new Intent(context, LoginActivity.class));
                                    SplashActivity.this.finish();
                                }

                            }
                            catch (Exception e) {
                                // A missing key or another error only shows the exception text,
                                // and no other screen is opened.
                                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    });
                }
                else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                    SplashActivity.this.finish();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay cancels the pending step.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
