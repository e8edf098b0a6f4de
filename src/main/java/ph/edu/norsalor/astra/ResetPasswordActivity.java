/*
 * A two-step password reset screen. In the first step it checks an email address and asks the
 * server for a reset code. A successful reply stores the returned user id in the UserId field,
 * hides the email controls and shows the code and new-password fields. In the second step it
 * checks those fields and sends them with the stored UserId. Each step locks its controls while
 * its request is pending, and unlocks them when the reply reports failure, is null or cannot be
 * read. The login link returns to LoginActivity and closes this screen.
 */
package ph.edu.norsalor.astra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    ServerRequest serverRequest;
    /**
     * Holds 0 until a successful code request sets it from the reply's "data" value. The reset
     * request sends whatever value this field holds at that moment.
     */
    int UserId = 0;

    Button tvLogin;

    Button bRequestCode;

    EditText etEmailAddress;

    EditText etPasswordCode;

    EditText etNewPassword;

    EditText etConfirmPassword;

    Button bResetPassword;

    TextView tvSubTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // One ServerRequest serves both the code request and the reset request.
        serverRequest = new ServerRequest(this);

        tvLogin = findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);
        bRequestCode = findViewById(R.id.bRequestCode);
        bRequestCode.setOnClickListener(this);
        etEmailAddress = findViewById(R.id.etEmailAddress);
        etPasswordCode = findViewById(R.id.etPasswordCode);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        bResetPassword = findViewById(R.id.bResetPassword);
        bResetPassword.setOnClickListener(this);
        tvSubTitle = findViewById(R.id.tvSubTitle);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tvLogin:
                Intent i = new Intent(this, LoginActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity in the task is brought
                // back with the screens above it cleared, instead of a new instance being stacked.
                // finish() then removes this screen as well.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                finish();
            break;

            case R.id.bRequestCode:
                String EmailAddress = etEmailAddress.getText().toString();

                if(EmailAddress.trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Email Address is required", Toast.LENGTH_SHORT).show();
                    etEmailAddress.requestFocus();
                    return;
                }

                if(!Patterns.EMAIL_ADDRESS.matcher(EmailAddress).matches()){
                    Toast.makeText(getApplicationContext(), "Email Address is invalid", Toast.LENGTH_SHORT).show();
                    etEmailAddress.requestFocus();
                    return;
                }

                // Locking the button and the field keeps a second request from starting while one
                // is pending. The callback restores them on every path except success.
                bRequestCode.setEnabled(false);
                etEmailAddress.setEnabled(false);
                bRequestCode.setText("Processing Request...");

                serverRequest.requestPasswordCode(EmailAddress, new JSONCallback() {
                    @Override
                    public void done(JSONObject json) {
                        try {
                            // The button is re-enabled before parsing; if parsing throws, the
                            // email field is unlocked below.
                            bRequestCode.setEnabled(true);
                            bRequestCode.setText("Request Code");

                            if(json!=null) {
                                // getBoolean and getString throw when a key is missing. Control
                                // then goes to the catch block, which unlocks the email field.
                                Boolean success = json.getBoolean("success");
                                String message = json.getString("message");

                                if(success) {
                                    // This local variable shadows the field of the same name, so
                                    // the field is assigned explicitly further down.
                                    int UserId = json.getInt("data");

                                    // The email field stays disabled and hidden once the code is
                                    // sent, so the address can't change between the two steps.
                                    etEmailAddress.setVisibility(View.GONE);
                                    bRequestCode.setVisibility(View.GONE);
                                    etPasswordCode.setVisibility(View.VISIBLE);
                                    etNewPassword.setVisibility(View.VISIBLE);
                                    etConfirmPassword.setVisibility(View.VISIBLE);
                                    bResetPassword.setVisibility(View.VISIBLE);

                                    etPasswordCode.requestFocus();

                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                    ResetPasswordActivity.this.UserId = UserId;
                                    tvSubTitle.setText("Enter your code and new password.");

                                }
                                else {
                                    // On a failure reply, only the field needs unlocking here,
                                    // because the button was already re-enabled before parsing.
                                    etEmailAddress.setEnabled(true);
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                            else {
                                etEmailAddress.setEnabled(true);
                                Toast.makeText(getApplicationContext(), "Error connection from the server", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            etEmailAddress.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Error connection from the server", Toast.LENGTH_LONG).show();
                        }
                    }

                });

            break;

            case R.id.bResetPassword:

                String PasswordCode = etPasswordCode.getText().toString();
                String NewPassword = etNewPassword.getText().toString();
                String ConfirmPassword = etConfirmPassword.getText().toString();

                // The code and the password are blank-checked after trimming but sent untrimmed.
                // For example, " 1234" passes and is sent with its leading space.
                if(PasswordCode.trim().equals("")){
                    Toast.makeText(getApplicationContext(), "Please enter the password code that has been sent to your email.", Toast.LENGTH_LONG).show();
                    return;
                }

                if(NewPassword.trim().equals("")){
                    Toast.makeText(getApplicationContext(), "New password is required.", Toast.LENGTH_LONG).show();
                    return;
                }

                // Compared as typed, since NewPassword is sent as typed.
                if(!NewPassword.equals(ConfirmPassword)){
                    Toast.makeText(getApplicationContext(), "New password does not match!", Toast.LENGTH_LONG).show();
                    return;
                }

                // All three inputs and the button are locked until the reply arrives, so the same
                // values can't be submitted twice.
                bResetPassword.setEnabled(false);
                bResetPassword.setText("Processing...");
                etPasswordCode.setEnabled(false);
                etConfirmPassword.setEnabled(false);
                etNewPassword.setEnabled(false);

                serverRequest.resetPassword(ResetPasswordActivity.this.UserId, PasswordCode, NewPassword, new JSONCallback() {
                    @Override
                    public void done(JSONObject json) {
                        // The label is restored on every reply, but the enabled state is restored
                        // only on failure paths. After a success the button and fields stay
                        // disabled.
                        bResetPassword.setText("Reset Password");

                        try {

                            if (json != null) {
                                Boolean success = json.getBoolean("success");
                                String message = json.getString("message");

                                if (!success) {
                                    bResetPassword.setEnabled(true);
                                    etPasswordCode.setEnabled(true);
                                    etConfirmPassword.setEnabled(true);
                                    etNewPassword.setEnabled(true);
                                }

                                // The server's message is shown for both success and failure
                                // replies.
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                            else {
                                // A null reply unlocks the form without showing any message.
                                bResetPassword.setEnabled(true);
                                etPasswordCode.setEnabled(true);
                                etConfirmPassword.setEnabled(true);
                                etNewPassword.setEnabled(true);
                            }

                        }
                        catch (Exception e) {
                            bResetPassword.setEnabled(true);
                            etPasswordCode.setEnabled(true);
                            etConfirmPassword.setEnabled(true);
                            etNewPassword.setEnabled(true);
                            Toast.makeText(getApplicationContext(), "Error connection from the server", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            break;
        }
    }
}
