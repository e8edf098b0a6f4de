/*
 * Screen for changing one's own password when the old one is known. It checks three things in
 * order: the old password is not blank, the new password is not blank, and the confirmation
 * matches exactly. The first check that fails is the only one reported. When all pass, it disables
 * the button and calls ServerRequest.changeOwnPassword with the old and new values. When the reply
 * comes back it shows the server's message and re-enables the button. The host is cast to
 * MainActivity on each onCreateView, so it must be that activity.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

//CHANGE PASSWORD
@SuppressWarnings("ALL")
public class ChangePasswordFragment extends Fragment {

    ServerRequest sr;
    Button changePasswordButton;
    EditText newPassword,oldPassword,confirmPassword;
    UserPref userPref;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ((MainActivity)getActivity()).CheckFragmentCount("Change Password");

        // Created anew with each view, from the context of the fragment once it is attached.
        sr = new ServerRequest(getContext());
        userPref = new UserPref(getContext());


        changePasswordButton = view.findViewById(R.id.changePasswordButton);
        oldPassword = view.findViewById(R.id.oldPassword);
        newPassword = view.findViewById(R.id.newPassword);
        confirmPassword = view.findViewById(R.id.confirmPassword);



        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String oldP = oldPassword.getText().toString();
                final String newP = newPassword.getText().toString();
                String confirmP = confirmPassword.getText().toString();

                // Blank means empty after trimming, but the untrimmed text is what gets sent, so
                // leading or trailing spaces are part of the password.
                if(oldP.trim().equals(""))
                {
                    Toast.makeText(getContext(),"Please type your old password.",Toast.LENGTH_LONG).show();
                }
                else if(newP.trim().equals(""))
                {
                    Toast.makeText(getContext(),"New password is required.",Toast.LENGTH_LONG).show();
                }
                else if(!newP.equals(confirmP))
                {
                    Toast.makeText(getContext(),"New password does not match!",Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Disabled so that repeated taps cannot send overlapping requests while one is
                    // pending.
                    changePasswordButton.setEnabled(false);
                    // Both passwords go to the server, which decides whether the old one is right;
                    // the result arrives only in done.
                    sr.changeOwnPassword(oldP, newP, new JSONCallback() {
                        @Override
                        public void done(JSONObject json) {
                            try
                            {
                                    // Reads the "success" flag and the "message" text; the message
                                    // is shown whatever the outcome.
                                    boolean success = json.getBoolean("success");
                                    String msg = json.getString("message");
                                    if(success)
                                    {
                                        Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
                                        // All three fields are cleared only on success, so after a
                                        // refusal the typed values stay for correction.
                                        newPassword.setText("");
                                        oldPassword.setText("");
                                        confirmPassword.setText("");
                                    }
                                    else
                                    {
                                        Toast.makeText(getContext(),msg,Toast.LENGTH_LONG).show();
                                    }
                                    // Re-enabled after either outcome so that the form can be used
                                    // again.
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


        return view;
    }

}
