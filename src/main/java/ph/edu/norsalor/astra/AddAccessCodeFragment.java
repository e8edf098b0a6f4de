/*
 * Screen that sends an access code and an identification number to the server and reports the
 * reply. Clicking the button checks the access code first, then the ID number, and stops at the
 * first empty one with a toast and focus on that field. When both are filled, it passes trimmed
 * values to ServerRequest.addAccessCode, and the reply arrives later in a JSONCallback. Each
 * onCreateView casts the host to MainActivity and calls CheckFragmentCount, so the fragment only
 * works inside that activity.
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

//ADD ACCESS CODE
public class AddAccessCodeFragment extends Fragment {
    /**
     * Recreated on every onCreateView, so each new view gets its own request object.
     */
    ServerRequest serverRequest;
    EditText etAccessCode, etIdNumber;
    Button bAddAccessCode;

    public AddAccessCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_add_access_code, container, false);

        ((MainActivity)getActivity()).CheckFragmentCount("ADD ACCESS CODE");

        // Built from the fragment's context, which is only available once the fragment is
        // attached.
        serverRequest=new ServerRequest(getContext());

        etAccessCode=view.findViewById(R.id.etAccessCode);
        etIdNumber=view.findViewById(R.id.etIdNumber);
        bAddAccessCode=view.findViewById(R.id.bAddAccessCode);
        bAddAccessCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length test uses the untrimmed text, so a field holding only spaces passes
                // and is sent as an empty string after the trim below.
                if(etAccessCode.getText().toString().length()>0)
                {
                    if(etIdNumber.getText().toString().length()>0)
                    {
                        // The call returns at once; the outcome is handled only in done, which
                        // runs after the reply.
                        serverRequest.addAccessCode(etAccessCode.getText().toString().trim(),
                                                    etIdNumber.getText().toString().trim(),
                                                    new JSONCallback() {
                                                        @Override
                                                        public void done(JSONObject jsonObject) {
                                                            try
                                                            {
                                                                // A null reply is treated as a failed connection
                                                                // rather than a server refusal.
                                                                if(jsonObject!=null)
                                                                {
                                                                    // A missing "success" or "message" key throws
                                                                    // JSONException, which the catch below shows as a
                                                                    // toast.
                                                                    boolean success=jsonObject.getBoolean("success");
                                                                    String message=jsonObject.getString("message");
                                                                    if(success)
                                                                    {
                                                                        // Fields are cleared only on success, so after a
                                                                        // refusal the user can correct the values and
                                                                        // resubmit.
                                                                        etIdNumber.setText("");
                                                                        etAccessCode.setText("");
                                                                        Toast.makeText(getContext(),message,Toast.LENGTH_LONG).show();
                                                                    }
                                                                    else
                                                                        Toast.makeText(getContext(),message,Toast.LENGTH_LONG).show();
                                                                }
                                                                else
                                                                    Toast.makeText(getContext(),"Error connection from the server.",Toast.LENGTH_LONG).show();
                                                            }
                                                            catch(Exception e)
                                                            {
                                                                // Any failure while reading the reply shows the
                                                                // exception's own message to the user.
                                                                Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    });
                    }
                    else
                    {
                        Toast.makeText(getContext(),"Identification number is required",Toast.LENGTH_SHORT).show();
                        // Moving focus to the empty field shows the user which input the message
                        // refers to.
                        etIdNumber.requestFocus();
                    }
                }
                else
                {
                    Toast.makeText(getContext(),"Access code is required",Toast.LENGTH_SHORT).show();
                    etAccessCode.requestFocus();
                }
            }
        });

        return view;
    }

}
