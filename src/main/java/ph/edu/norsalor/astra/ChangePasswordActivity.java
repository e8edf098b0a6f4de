/*
 * Screen that sets a new password without asking for the old one. It checks that the new password
 * is not blank and matches the confirmation, then calls ServerRequest.changeOwnPasswordRequired.
 * The button is disabled until the reply arrives. On success it returns to MainActivity, and on
 * refusal it shows the server's message.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Holds the activity so that toasts and the intent inside the anonymous callbacks, where this
     * means the listener, can still reach it.
     */
    Context context;
    ServerRequest sr;
    Button changePasswordButton;
    EditText newPassword,confirmPassword;
    UserPref userPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;
        sr = new ServerRequest(this);
        userPref = new UserPref(this);


        changePasswordButton = findViewById(R.id.changePasswordButton);
        newPassword = findViewById(R.id.newPassword);
        confirmPassword = findViewById(R.id.confirmPassword);



        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String newP = newPassword.getText().toString();
                String confirmP = confirmPassword.getText().toString();

                // Emptiness is checked on trimmed text; newP is sent, and so compared, exactly as
                // typed.
                if(newP.trim().equals(""))
                {
                    Toast.makeText(context,"New password is required.",Toast.LENGTH_LONG).show();
                }
                else if(!newP.equals(confirmP))
                {
                    Toast.makeText(context,"New password does not match!",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Disabling the button blocks a second submission while the first request is
                    // still pending.
                    changePasswordButton.setEnabled(false);
                    sr.changeOwnPasswordRequired(newP, new JSONCallback() {
                        @Override
                        public void done(JSONObject json) {
                            try
                            {
                                    // The reply must carry a boolean "success" and a string
                                    // "message"; the message is shown only on failure.
                                    boolean success = json.getBoolean("success");
                                    String msg = json.getString("message");
                                    if(success)
                                    {
                                        Intent intent = new Intent(context,MainActivity.class);
                                        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity
                                        // in the task is brought forward and gets the intent
                                        // through onNewIntent, and the activities above it,
                                        // including this one, are finished.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                    else
                                    {
                                        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                                    }
                                    // Re-enabled after success or refusal, so another attempt can
                                    // be made.
                                    changePasswordButton.setEnabled(true);

                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    });
                }


            }
        });
    }
}
