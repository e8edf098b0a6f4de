/*
 * Registers a portal account in two steps. A tap on bValidate checks that the access code and
 * identification number are filled in and sends them to ServerRequest.validateAccessCode. On
 * success those two fields lock, the email and name fields appear with a terms checkbox, and
 * bRegister replaces bValidate. An access type of "P" leaves email and names for the user to type;
 * any other type fills them from the response and locks them. bRegister then rechecks every field,
 * the email pattern and the checkbox before calling ServerRequest.registerUser, and it locks the
 * whole form once the server reports success. tvLogin returns to LoginActivity.
 */
package ph.edu.norsalor.astra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class Register extends AppCompatActivity implements View.OnClickListener {

    CheckBox chkTermAndCondition;
    EditText etAccessCode, etIdNumber, etEmailAddress, etLastName, etFirstName ;
    Button tvLogin, bRegister, bValidate;
    ServerRequest serverRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // An exception while setting up views is shown as a long toast with its message, and
        // listeners after the failing step are never attached.
        try {

            setContentView(R.layout.activity_register);
            etAccessCode = findViewById(R.id.etAccessCode);
            etIdNumber = findViewById(R.id.etIdNumber);
            etEmailAddress = findViewById(R.id.etEmailAddress);
            etLastName = findViewById(R.id.etLastName);
            etFirstName = findViewById(R.id.etFirstName);
            chkTermAndCondition = findViewById(R.id.chkTermAndCondition);

            bValidate = findViewById(R.id.bValidate);
            bRegister = findViewById(R.id.bRegister);
            tvLogin = findViewById(R.id.tvLogin);

            // Only tvLogin uses the activity's own onClick; the other two buttons get their own
            // listeners below.
            tvLogin.setOnClickListener(this);

            serverRequest = new ServerRequest(this);

            bValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is used only for the empty check, so any surrounding spaces
                    // are still sent to the server.
                    String AccessCode = etAccessCode.getText().toString();
                    String IdNumber = etIdNumber.getText().toString();
                    // The checks stop at the first empty field and move focus there.
                    if(AccessCode.trim().equals("")){
                        Toast.makeText(getApplicationContext(), "Access code is required", Toast.LENGTH_SHORT).show();
                        etAccessCode.requestFocus();
                    }
                    else if(IdNumber.trim().equals("")){
                        Toast.makeText(getApplicationContext(), "Identification number is required", Toast.LENGTH_SHORT).show();
                        etIdNumber.requestFocus();
                    }
                    else {
                        // The new text, the disabled state and the warning colour together show a
                        // request in flight and block a second tap until the reply arrives.
                        bValidate.setText("Validating...");
                        bValidate.setEnabled(false);
                        bValidate.setBackgroundColor(getResources().getColor(R.color.colorWarning));

                        serverRequest.validateAccessCode(AccessCode, IdNumber, new JSONCallback() {
                            @Override
                            public void done(JSONObject result) {
                                try{
                                    // A null result throws here and lands in the catch, which
                                    // unlocks the button and the code and id fields and says so.
                                    Boolean success = result.getBoolean("success");
                                    // message is read before the branch, so a response without
                                    // "message" falls to the catch even when success is true.
                                    String message = result.getString("message");

                                    if(success){


                                        // Locks the pair that was validated, so the register step
                                        // later sends the same values.
                                        etAccessCode.setEnabled(false);
                                        etIdNumber.setEnabled(false);

                                        //get user information
                                        JSONObject object = result.getJSONObject("data");
                                        // All three keys are read before the access type is
                                        // checked, so they must be present even for type "P",
                                        // where their values go unused.
                                        String emailAddress = object.getString("EmailAddress");
                                        String lastName = object.getString("LastName");
                                        String firstName = object.getString("FirstName");

                                        String accessType = object.getString("AccessType");
                                        // Case and surrounding spaces are ignored, so " p " counts
                                        // as "P".
                                        if(accessType.trim().toUpperCase().equals("P") ){
                                            Toast.makeText(getApplicationContext(), "Validation was successful. Please enter your email and name.", Toast.LENGTH_LONG).show();

                                            // For type "P" the fields become editable and keep
                                            // whatever text they already held.
                                            etEmailAddress.setEnabled(true);
                                            etEmailAddress.setVisibility(View.VISIBLE);
                                            etEmailAddress.requestFocus();

                                            etLastName.setEnabled(true);
                                            etLastName.setVisibility(View.VISIBLE);


                                            etFirstName.setEnabled(true);
                                            etFirstName.setVisibility(View.VISIBLE);
                                        }
                                        else{
                                            Toast.makeText(getApplicationContext(), "Validation was successful. Please click the register button", Toast.LENGTH_LONG).show();

                                            // For other types the server's values are shown
                                            // read-only, so the register step sends exactly what
                                            // the server returned.
                                            etEmailAddress.setEnabled(false);
                                            etEmailAddress.setVisibility(View.VISIBLE);
                                            etEmailAddress.setText(emailAddress);

                                            etLastName.setEnabled(false);
                                            etLastName.setVisibility(View.VISIBLE);
                                            etLastName.setText(lastName);

                                            etFirstName.setEnabled(false);
                                            etFirstName.setVisibility(View.VISIBLE);
                                            etFirstName.setText(firstName);
                                        }

                                        // Html.fromHtml turns the anchor into a link span, and
                                        // LinkMovementMethod makes that span respond to taps
                                        // inside the checkbox text.
                                        chkTermAndCondition.setText(Html.fromHtml("I accept the <a href=\"http://school-portal.example/terms-and-conditions\">terms and conditions.</a>"));
                                        chkTermAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
                                        chkTermAndCondition.setVisibility(View.VISIBLE);

                                        // From here on only bRegister is shown, so this screen
                                        // does not offer the validate step again.
                                        bValidate.setVisibility(View.GONE);
                                        bRegister.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        // A refusal shows the server's message and re-enables the
                                        // button; the code fields were never locked on this path,
                                        // so they stay editable.
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        bValidate.setText("VALIDATE CODE");
                                        bValidate.setEnabled(true);
                                        bValidate.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_button));
                                    }
                                }
                                catch (Exception e){
                                    bValidate.setText("VALIDATE CODE");
                                    bValidate.setEnabled(true);
                                    bValidate.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_button));
                                    // The code fields are unlocked as well, because an exception
                                    // after the success branch began, such as a missing "data"
                                    // key, may already have locked them.
                                    etAccessCode.setEnabled(true);
                                    etIdNumber.setEnabled(true);
                                    Toast.makeText(getApplicationContext(), "Error connection from the server", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                }
            });


            bRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Before validation the email and name fields are not shown; bRegister, which
                    // is also shown only after validation, reads them here.
                    String AccessCode = etAccessCode.getText().toString();
                    String IdNumber = etIdNumber.getText().toString();
                    String EmailAddress = etEmailAddress.getText().toString();
                    String LastName = etLastName.getText().toString();
                    String FirstName = etFirstName.getText().toString();

                    if(AccessCode.trim().equals("")){
                        Toast.makeText(getApplicationContext(), "Access code is required", Toast.LENGTH_SHORT).show();
                        etAccessCode.requestFocus();
                    }
                    else if(IdNumber.trim().equals("")){
                        Toast.makeText(getApplicationContext(), "Identification number is required", Toast.LENGTH_SHORT).show();
                        etIdNumber.requestFocus();
                    }
                    else if(EmailAddress.trim().equals("")){
                        Toast.makeText(getApplicationContext(), "Email Address is required", Toast.LENGTH_SHORT).show();
                        etEmailAddress.requestFocus();
                    }
                    else if(!Patterns.EMAIL_ADDRESS.matcher(EmailAddress).matches()){
                        Toast.makeText(getApplicationContext(), "Email Address is invalid", Toast.LENGTH_SHORT).show();
                        etEmailAddress.requestFocus();
                    }
                    else if(LastName.trim().equals("")){
                        Toast.makeText(getApplicationContext(), "Last Name is required", Toast.LENGTH_SHORT).show();
                        etLastName.requestFocus();
                    }
                    else if(FirstName.trim().equals("")){
                        Toast.makeText(getApplicationContext(), "First Name is required", Toast.LENGTH_SHORT).show();
                        etFirstName.requestFocus();
                    }
                    else if(!chkTermAndCondition.isChecked()){
                        // The checkbox is checked last, so its message appears only when every
                        // field is filled in and the email is valid.
                        Toast.makeText(getApplicationContext(), "You must accept the terms and conditions.", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // Same in-flight look as in validation, which blocks repeated submissions
                        // while the request runs.
                        bRegister.setText("Processing..");
                        bRegister.setBackgroundColor(getResources().getColor(R.color.colorWarning));
                        bRegister.setEnabled(false);

                        serverRequest.registerUser(AccessCode, IdNumber, EmailAddress, LastName, FirstName, new JSONCallback() {
                            @Override
                            public void done(JSONObject result) {
                                try{
                                    // A null result or a missing key falls to the catch, which
                                    // resets the button and says so.
                                    Boolean success = result.getBoolean("success");
                                    String message = result.getString("message");

                                    // Success locks every input and the checkbox and leaves the
                                    // button disabled as "Done", which ends the flow on this
                                    // screen.
                                    if (success) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                        etAccessCode.setEnabled(false);
                                        etIdNumber.setEnabled(false);
                                        etEmailAddress.setEnabled(false);
                                        etLastName.setEnabled(false);
                                        etFirstName.setEnabled(false);
                                        chkTermAndCondition.setEnabled(false);
                                        bRegister.setText("Done");
                                        bRegister.setEnabled(false);
                                        bRegister.setBackgroundColor(getResources().getColor(R.color.colorSuccess));
                                    }
                                    else {
                                        // A refusal restores the gradient look and the label so
                                        // the user can correct the form and retry.
                                        bRegister.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_button));
                                        bRegister.setText("Register");
                                        bRegister.setEnabled(true);
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (Exception e){
                                    bRegister.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gradient_button));
                                    bRegister.setText("Register");
                                    bRegister.setEnabled(true);
                                    Toast.makeText(getApplicationContext(), "Error connection from the server", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                }
            });
        }
        catch (Exception e){
            // This catch covers only setup in onCreate; exceptions inside the click listeners
            // happen later and are not caught here.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View view) {
        // tvLogin is the only view given this listener, so it is the only case handled.
        switch (view.getId()){
            case R.id.tvLogin:
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and drops
                // the activities above it, and finish() also removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
