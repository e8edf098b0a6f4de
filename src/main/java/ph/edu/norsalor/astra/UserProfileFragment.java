/*
 * Displays the stored user's profile. onCreateView inflates the layout, loads the saved User
 * through UserPref, and uses Glide to load the picture from the server address plus the stored
 * image path. It then fills the name, designation, department and email views.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class UserProfileFragment extends Fragment{
    ServerRequest sr;
    UserPref userPref;
    User user;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        ImageView profileImage = view.findViewById(R.id.profileImage);
        TextView profileName = view.findViewById(R.id.profileName);
        TextView profilePosition = view.findViewById(R.id.profilePosition);
        TextView profileEmail = view.findViewById(R.id.profileEmail);
        TextView profileDepartment = view.findViewById(R.id.profileDepartment);
        TextView profileSickCredit = view.findViewById(R.id.profileSickCredit);
        TextView profileUsedSick = view.findViewById(R.id.profileUsedSick);
        TextView profileVacationCredit = view.findViewById(R.id.profileVacationCredit);
        TextView profileUsedVacation = view.findViewById(R.id.profileUsedVacation);
        TextView profileRemainingSick = view.findViewById(R.id.profileRemaningSick);
        TextView profileRemainingVacation = view.findViewById(R.id.profileRemainingVacation);

        context = getContext();
        sr = new ServerRequest(context);
        userPref = new UserPref(context);
        user = userPref.getLoggedInUser();

        // Built by plain concatenation, so the stored path must fit onto the end of
        // server_address; with no stored path, the URL is just the server address.
        String imageUrl = context.getApplicationContext().getString(R.string.server_address) +
                          user.getImageUrl();

        Glide.with(context).load(imageUrl).into(profileImage);
        // Shows only the first name, not getFullName.
        profileName.setText(user.getFirstName());
        profilePosition.setText(user.getDesignation());
        profileDepartment.setText(user.getDepartment());
        profileEmail.setText(user.getEmailAddress());
        return view;
    }
}
