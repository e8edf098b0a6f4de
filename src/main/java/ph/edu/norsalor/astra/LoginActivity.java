/*
 * Checks the username and password fields, sends them to the server with the device's Firebase
 * token and the current time, and on a successful reply copies the returned user record into
 * UserPref before opening the next screen. The login button is disabled while a request is out and
 * re-enabled on each failure path, so the user cannot send another request until the reply is
 * handled. Register and Forgot Password only open their own screens.
 */
package ph.edu.norsalor.astra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Signs the user in with the device token as the registration key, then opens MainActivity, or
 * ChangePasswordActivity when the password must be changed first.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etUsername, etPassword;
    Button bLogin, bRegister, bForgotPassword;
    /**
     * Created in onCreate with this activity as its context and used for the sign-in call.
     */
    ServerRequest serverRequest;
    /**
     * Holds the signed-in user and the logged-in flag once a reply succeeds.
     */
    UserPref userPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        bLogin = findViewById(R.id.bLogin);
        bRegister = findViewById(R.id.bRegister);
        bForgotPassword = findViewById(R.id.bForgotPassword);
        // The activity handles all three buttons itself, telling them apart by view id in onClick.
        bLogin.setOnClickListener(this);
        bRegister.setOnClickListener(this);
        bForgotPassword.setOnClickListener(this);

        serverRequest = new ServerRequest(this);
        userPref = new UserPref(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bRegister:
                startActivity(new Intent(this, Register.class));
                break;
            case R.id.bForgotPassword:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                break;
            case R.id.bLogin:
                String Username = etUsername.getText().toString();
                String Password = etPassword.getText().toString();

                // trim() makes a value of only spaces count as empty, though the untrimmed text is
                // what gets sent.
                if (Username.trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Username is required", Toast.LENGTH_SHORT).show();
                    etUsername.requestFocus();
                    return;
                }

                if (Password.trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Password is required", Toast.LENGTH_SHORT).show();
                    etPassword.requestFocus();
                    return;
                }

                // Disabled before the request so repeated taps cannot send duplicates; each
                // failure branch below turns it back on.
                bLogin.setEnabled(false);
                // The Firebase token becomes the registration key, sent to the server and also
                // stored with the user below.
                final String registrationKey = FirebaseInstanceId.getInstance().getToken();
                // A fixed US locale keeps the digits and the year-month-day 24-hour layout the
                // same whatever the device language.
                String tokenDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());

                serverRequest.fetchUser(registrationKey, tokenDate, Username, Password, new JSONCallback() {
                    @Override
                    public void done(JSONObject json) {
                        try {
                            // A null reply stands for a failed connection, not a refusal by the
                            // server.
                            if (json == null) {
                                Toast.makeText(getApplicationContext(), "Error connection from the server.", Toast.LENGTH_LONG).show();
                                bLogin.setEnabled(true);
                                return;
                            }

                            boolean success = json.getBoolean("success");
                            String message = json.getString("message");
                            // On a refusal the server's own message is shown as it came.
                            if (!success) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                bLogin.setEnabled(true);
                                return;
                            }

                            // A missing key or wrong type in data throws JSONException, which the
                            // catch below turns into a toast of its message and a re-enabled
                            // button.
                            JSONObject data = json.getJSONObject("data");
                            User user = new User();
                            user.setUserId(data.getInt("UserId"));
                            user.setUserName(data.getString("UserName"));
                            user.setLastName(data.getString("LastName"));
                            user.setFirstName(data.getString("FirstName"));
                            user.setEmailAddress(data.getString("EmailAddress"));
                            user.setIsActive(data.getInt("IsActive"));
                            user.setImageUrl(data.getString("ImageUrl"));
                            user.setUserType(data.getString("UserType"));
                            user.setLastLogin(data.getString("LastLogin"));
                            user.setIdNumber(data.getString("IdNumber"));
                            user.setRequiredChangePW(data.getInt("IsRequiredChangePW"));
                            user.setRegistrationKey(registrationKey);
                            // The user is stored and marked logged in before either screen opens,
                            // so the next screen can read it from UserPref.
                            userPref.storeUser(user);
                            userPref.setUserLoggedIn(true);

                            // Only the value 1 sends the user to change the password first; any
                            // other value opens MainActivity.
                            if (user.isRequiredChangePW() == 1) {
                                startActivity(new Intent(LoginActivity.this, ChangePasswordActivity.class));
                            } else {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            }
                            // Finishing removes the login screen, so Back from the next screen
                            // does not return to it.
                            finish();
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            bLogin.setEnabled(true);
                        }
                    }
                });
                break;
        }
    }
}
