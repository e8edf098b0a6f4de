/*
 * Lets the user pick which student a balance, payment or grade request is for, then opens that
 * screen. The request kind comes from the KEY argument, and onCreateView asks the server for the
 * matching students. With exactly one student it skips the list and calls openRequestFragment at
 * once. With several it fills a one-column list and waits for onClick. Both routes choose
 * AccountBalanceF, PaymentF or SchoolYearFragment by the same key, and pass StudentId and
 * StudentName as arguments.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passed to ListStudentAdapter as its click listener, so taps on a row arrive at onClick.
 */
public class ListStudent extends Fragment implements CardItemClickListener {

    TextView tvTitle;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;

    /**
     * Filled only when the reply holds more than one student. The adapter reads this same list.
     */
    private ArrayList<Student> students;
    ListStudentAdapter adapter;
    /**
     * The request kind from the KEY argument, matched after trimming and upper-casing. It stays
     * null when the fragment has no arguments.
     */
    String key;
    ServerRequest sr;
    LinearLayout lvLoadingMore;
    TextView tvLoadingText;
    /**
     * Holds this fragment so the anonymous callback can hand it to the adapter as the click
     * listener.
     */
    private ListStudent context;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list_student, container, false);

        ((MainActivity)getActivity()).CheckFragmentCount("SELECT ACCOUNT");

        sr = new ServerRequest(getContext());

        lvLoadingMore = rootView.findViewById(R.id.lvLoadingMore);
        tvLoadingText = rootView.findViewById(R.id.tvLoadingText);

        tvTitle = rootView.findViewById(R.id.tvTitle);
        context = this;
        recyclerView = rootView.findViewById(R.id.rvStudents);
        gridLayoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);
        students = new ArrayList<>();

        // A bundle without KEY gives a key that matches no case, so routing falls to the default
        // branch and shows "Invalid key request."
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            key = bundle.getString("KEY", "");
        }

        // A null response or a missing field ends in the catch below, which says so on the
        // loading row.
        sr.getStudentByRegistrationKey( new JSONCallback()
        {
            @Override
            public void done(JSONObject object)
            {
                try {

                    boolean success = object.getBoolean("success");
                    String message = object.getString("message");

                    // On failure the loading row shows a fixed error text in the danger color.
                    if(!success) {

                       lvLoadingMore.setVisibility(View.VISIBLE);
                       tvLoadingText.setText("Error loading data...");
                       tvLoadingText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorDanger));


                    }else{

                        final JSONArray data = object.getJSONArray("data");
                        JSONObject objData ;
                        if(data.length() != 0) {

                            // A single student needs no choice, so the request screen opens at
                            // once with that student's first name as StudentName.
                            if(data.length()==1){

                                    objData = data.getJSONObject(0);

                                    Student obj = new Student();
                                    obj.setStudentId(objData.getInt("StudentId"));
                                    obj.setStudentNo(objData.getString("StudentNo"));
                                    obj.setLastName(objData.getString("LastName"));
                                    obj.setFirstName(objData.getString("FirstName"));
                                    obj.setYearLevel(objData.getString("YearLevel"));

                                    // Only the first name is passed, matching what a list row
                                    // shows in tvStudentName and what onClick sends.
                                    String studentName = obj.getFirstName();

                                    openRequestFragment(key,obj.getStudentId(),studentName);

                            }else {
                                // Several students: show the title, then build one Student per
                                // item.
                                tvTitle.setVisibility(View.VISIBLE);

                                for (int i = 0; i < data.length(); i++) {

                                    objData = data.getJSONObject(i);

                                    Student obj = new Student();
                                    obj.setStudentId(objData.getInt("StudentId"));
                                    obj.setStudentNo(objData.getString("StudentNo"));
                                    obj.setLastName(objData.getString("LastName"));
                                    obj.setFirstName(objData.getString("FirstName"));
                                    obj.setYearLevel(objData.getString("YearLevel"));
                                    students.add(obj);

                                }


                                //Set adapter
                                adapter = new ListStudentAdapter(getActivity(), students);
                                // A new adapter is made for each reply, with this fragment as its
                                // click listener.
                                recyclerView.setAdapter(adapter);
                                adapter.setClickListener(context);

                                //Hide the loading
                                lvLoadingMore.setVisibility(View.GONE);
                            }

                        }else{

                            // Shown when the server returns an empty array.
                            lvLoadingMore.setVisibility(View.VISIBLE);
                            tvLoadingText.setText("No record found.");
                            tvLoadingText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorDanger));

                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    lvLoadingMore.setVisibility(View.VISIBLE);
                    tvLoadingText.setText("Error loading data...");
                    tvLoadingText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorDanger));
                }

            }
        });

        return rootView;

    }

    /**
     * Opens the screen for the given key with the student's id and name as arguments, replacing
     * R.id.content without adding to the back stack. Keys are compared after trim and
     * upper-casing, so " balance " picks BALANCE. Any other key only shows a toast.
     */
    public void openRequestFragment(String keys, int studentId, String studentName){

        android.support.v4.app.Fragment fragment;
        final FragmentTransaction transaction;

        switch (keys.trim().toUpperCase()){

            case "BALANCE":

                fragment = new AccountBalanceF();
                transaction = getFragmentManager().beginTransaction();
                Bundle balance_bundle = new Bundle();
                balance_bundle.putInt("StudentId", studentId);
                balance_bundle.putString("StudentName",studentName);
                fragment.setArguments(balance_bundle);
                transaction.replace(R.id.content, fragment);
                transaction.commit();
                break;
            case "PAYMENT":

                Log.d("ASTRAXX","Pahme");

                fragment = new PaymentF();
                transaction = getFragmentManager().beginTransaction();
                Bundle payment_bundle = new Bundle();
                payment_bundle.putInt("StudentId", studentId);
                payment_bundle.putString("StudentName",studentName);
                fragment.setArguments(payment_bundle);
                transaction.replace(R.id.content, fragment);
                transaction.commit();
                break;
            case "GRADE":
                fragment = new SchoolYearFragment();
                transaction = getFragmentManager().beginTransaction();
                Bundle grade_bundle = new Bundle();
                grade_bundle.putInt("StudentId", studentId);
                grade_bundle.putString("StudentName",studentName);
                fragment.setArguments(grade_bundle);
                transaction.replace(R.id.content, fragment);
                transaction.commit();
                break;
            default:
                Toast.makeText(getContext(), "Invalid key request.", Toast.LENGTH_SHORT).show();
                break;

        }

    }

    /**
     * Handles a tap on a list row. The student id comes from the row's tag, which
     * ListStudentAdapter sets to getStudentId, and the name comes from its tvStudentName text.
     */
    @Override
    public void onClick(View v, int position) {

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        View itemView = viewHolder.itemView;
        String name = "";
        // If the name view cannot be read, name keeps its initial value and the screen still
        // opens.
        try{TextView stdName = itemView.findViewById(R.id.tvStudentName);
            name = stdName.getText().toString();}
        catch (Exception e){}

        android.support.v4.app.Fragment fragment;
        final FragmentTransaction transaction;


        // Routes the same way as openRequestFragment, but the id is unboxed from the row's Integer
        // tag. key must be set, since trim is called on it.
        switch (key.trim().toUpperCase()){

            case "BALANCE":
                fragment = new AccountBalanceF();
                transaction = getFragmentManager().beginTransaction();
                Bundle balance_bundle = new Bundle();
                balance_bundle.putInt("StudentId", (int)itemView.getTag());
                balance_bundle.putString("StudentName",name);
                fragment.setArguments(balance_bundle);
                transaction.replace(R.id.content, fragment);
                transaction.commit();
                break;
            case "PAYMENT":
                fragment = new PaymentF();
                transaction = getFragmentManager().beginTransaction();
                Bundle payment_bundle = new Bundle();
                payment_bundle.putInt("StudentId", (int)itemView.getTag());
                payment_bundle.putString("StudentName",name);
                fragment.setArguments(payment_bundle);
                transaction.replace(R.id.content, fragment);
                transaction.commit();
                break;
            case "GRADE":
                fragment = new SchoolYearFragment();
                transaction = getFragmentManager().beginTransaction();
                Bundle grade_bundle = new Bundle();
                grade_bundle.putInt("StudentId", (int)itemView.getTag());
                grade_bundle.putString("StudentName",name);
                fragment.setArguments(grade_bundle);
                transaction.replace(R.id.content, fragment);
                transaction.commit();
                break;
            default:
                Toast.makeText(getContext(), "Invalid key request.", Toast.LENGTH_SHORT).show();
                break;

        }
    }


}
