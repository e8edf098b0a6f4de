/*
 * Shows the account menu as a single-column list. onCreateView builds a fixed list of OtherMenu
 * rows, hands it to OtherMenuAdapter and registers this fragment as the row click listener. The
 * adapter tags each row view with its menu code. onClick reads that tag back for the tapped
 * position and either swaps the content container for the matching screen or asks ServerRequest to
 * log the device out. The profile and header rows have codes that match no case, so tapping them
 * does nothing.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

public class MoreFragment extends Fragment implements CardItemClickListener {



    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<OtherMenu> otherMenus;
    OtherMenuAdapter adapter;
    ServerRequest serverRequest;
    User user;
    UserPref userPref;
    RegistrationPref registrationPref;
    /**
     * Holds this fragment itself, and is passed to the adapter as the click listener.
     */
    private MoreFragment context;
    Button btLogout;



    public MoreFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_more, container, false);
        ((MainActivity) getActivity()).CheckFragmentCount(null);

        context = this;
        serverRequest = new ServerRequest(getContext());
        userPref = new UserPref(getContext());
        registrationPref = new RegistrationPref(getContext());
        // Helpers are rebuilt each time the view is created. A user must already be stored by
        // UserPref, because its first name and image URL are read below without a null check.
        user = userPref.getLoggedInUser();

        recyclerView = v.findViewById(R.id.rvMore);
        // A span count of one makes the grid lay rows out as a single column.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Rows appear in the order they are added. onClick matches on the menu code, not the
        // position, so reordering these blocks does not change what a tap does.
        otherMenus = new ArrayList<>();
        // The profile row carries the user's image URL, so the adapter skips the tinted icon when
        // that URL is non-empty. It also shows no next arrow.
        OtherMenu profileMenu = new OtherMenu();
        profileMenu.setMenuCode("PROFILE");
        profileMenu.setMenuTitle(user.getFirstName());
        profileMenu.setMenuImage(user.getImageUrl());
        profileMenu.setShowNextButton(false);
        otherMenus.add(profileMenu);


        OtherMenu changeMenu = new OtherMenu();
        changeMenu.setMenuCode("CHANGE PASSWORD");
        changeMenu.setMenuTitle("Change Password");
        changeMenu.setMenuIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_lock_black_24dp));
        changeMenu.setMenuImageColor(OtherMenu.IconColor.Danger);

        otherMenus.add(changeMenu);



        // Header rows use the adapter's header layout: MenuTitle becomes the header text and
        // SubMenuTitle the option text, which is empty here.
        OtherMenu accountMenu = new OtherMenu();
        accountMenu.setMenuCode("ACCOUNT HEADER");
        accountMenu.setMenuHeader(true);
        accountMenu.setMenuTitle("Account");
        accountMenu.setSubMenuTitle("");
        otherMenus.add(accountMenu);

        OtherMenu accessMenu = new OtherMenu();
        accessMenu.setMenuCode("ADD ACCESS CODE");
        accessMenu.setMenuTitle("Add Access Code");
        accessMenu.setMenuIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_person_add_black_24dp));
        accessMenu.setMenuImageColor(OtherMenu.IconColor.Warning);
        otherMenus.add(accessMenu);

        OtherMenu PaymentMenu = new OtherMenu();
        PaymentMenu.setMenuCode("PAYMENT");
        PaymentMenu.setMenuTitle("Transactions");
        PaymentMenu.setMenuIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_local_atm_black_24dp));
        PaymentMenu.setMenuImageColor(OtherMenu.IconColor.Success);
        otherMenus.add(PaymentMenu);

        OtherMenu balanceMenu = new OtherMenu();
        balanceMenu.setMenuCode("BALANCE");
        balanceMenu.setMenuTitle("Balance");
        balanceMenu.setMenuIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_account_balance_wallet_black_24dp));
        balanceMenu.setMenuImageColor(OtherMenu.IconColor.Danger);
        otherMenus.add(balanceMenu);

        OtherMenu gradeMenu = new OtherMenu();
        gradeMenu.setMenuCode("GRADES");
        gradeMenu.setMenuTitle("Grades");
        gradeMenu.setMenuIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_local_play_black_24dp));
        gradeMenu.setMenuImageColor(OtherMenu.IconColor.Info);

        otherMenus.add(gradeMenu);


        OtherMenu termsMenu = new OtherMenu();
        termsMenu.setMenuCode("TERMS AND CONDITIONS");
        termsMenu.setMenuTitle("Terms and Conditions");
        termsMenu.setMenuIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_description_black_24dp));
        termsMenu.setMenuImageColor(OtherMenu.IconColor.Primary);
        otherMenus.add(termsMenu);

        // A header with an empty title that separates the log-out row from the items above it.
        OtherMenu logoutHeader = new OtherMenu();
        logoutHeader.setMenuCode("LOGOUT HEADER");
        logoutHeader.setMenuHeader(true);
        logoutHeader.setMenuTitle("");
        logoutHeader.setSubMenuTitle("");
        otherMenus.add(logoutHeader);

        OtherMenu logoutMenu = new OtherMenu();
        logoutMenu.setMenuCode("LOG OUT");
        logoutMenu.setMenuTitle("Log Out");
        logoutMenu.setMenuIcon(ContextCompat.getDrawable(getContext(), R.mipmap.ic_settings_power_black_24dp));
        logoutMenu.setMenuImageColor(OtherMenu.IconColor.Danger);
        otherMenus.add(logoutMenu);



        // The adapter gets the hosting activity as its context and keeps this list object, not a
        // copy.
        adapter = new OtherMenuAdapter(getActivity(), otherMenus);

        recyclerView.setAdapter(adapter);
        // Registered after setAdapter, which is enough because the listener only has to be in
        // place before the first tap.
        adapter.setClickListener(context);



        return v;
    }

    @Override
    public void onClick(View view, int position) {
        // onBindViewHolder set the tag to the row's menu code, so a tap at position 6 reads
        // "GRADES". The lookup finds a holder only for a row that is currently laid out.
        final String menuCode = recyclerView.findViewHolderForAdapterPosition(position).itemView.getTag().toString();
        FragmentManager fm;
        FragmentTransaction ft;
        Bundle bundle;
        fm = getFragmentManager();

        // Trimming and upper-casing let codes match despite spacing or case. Codes such as
        // "PROFILE" and the two header codes fall through with no action.
        switch (menuCode.trim().toUpperCase()) {
            case "GRADES":
            {
                // Grades, balance and payment all open ListStudent and differ only in the KEY
                // argument. None of the three is added to the back stack, so Back does not return
                // to this menu through the fragment manager.
                ListStudent listStudent = new ListStudent();
                bundle = new Bundle();
                bundle.putString("KEY", "GRADE");
                listStudent.setArguments(bundle);
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content, listStudent);
                ft.commit();
            }
            break;
            case "ADD ACCESS CODE":
            {
                AddAccessCodeFragment acf = new AddAccessCodeFragment();
                ft = fm.beginTransaction();
                ft.replace(R.id.content, acf);
                // Added to the back stack, so Back pops the transaction and restores this menu.
                ft.addToBackStack(null);
                ft.commit();
            }
            break;
            case "BALANCE":
            {
                ListStudent listStudent = new ListStudent();
                bundle = new Bundle();
                bundle.putString("KEY", "BALANCE");
                listStudent.setArguments(bundle);
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content, listStudent);
                ft.commit();
            }
            break;
            case "PAYMENT":
            {
                ListStudent listStudent = new ListStudent();
                bundle = new Bundle();
                bundle.putString("KEY", "PAYMENT");
                listStudent.setArguments(bundle);
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content, listStudent);
                ft.commit();
            }
            break;
            case "LOG OUT":
                // Log-out is left entirely to ServerRequest, and no screen change happens here.
                serverRequest.logoutDevice();
                break;
            case "CHANGE PASSWORD":
                ChangePasswordFragment changePassword = new ChangePasswordFragment();
                ft = fm.beginTransaction();
                ft.replace(R.id.content, changePassword);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case "TERMS AND CONDITIONS": {


                TermsAndConditionFragment tacf = new TermsAndConditionFragment();
                ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content, tacf);
                ft.addToBackStack(null);
                ft.commit();

            }
            break;

        }
    }
}
