/*
 * Lets the user pick an academic year and a semester for one student, then opens GradeFragment
 * with those choices. The student id and name come from the fragment arguments. Both lists arrive
 * in a single server call and fill two spinners, and the year flagged IsDefault is preselected.
 * The chosen values reach GradeFragment through a Bundle, and the transaction joins the back stack
 * so Back returns to this picker.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolYearFragment extends Fragment {
    ServerRequest sr;
    String key;
    int studentId;
    String studentName;
    Spinner spSchooYear, spSemester;
    Button btShowGrades;
    ArrayList<AcademicYear> academicYears = new ArrayList<>();
    ArrayList<AcademicSemester> academicSemesters = new ArrayList<>();
    private ArrayList<Student> students;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_school_year, container, false);
        ((MainActivity)getActivity()).CheckFragmentCount("SELECT ACADEMIC YEAR");

        sr = new ServerRequest(getContext());
        spSchooYear = rootView.findViewById(R.id.spSchoolYear);
        spSemester = rootView.findViewById(R.id.spSemester);

        btShowGrades = rootView.findViewById(R.id.btShowGrades);
        // Enabled only once non-empty year and semester lists arrive, since the click handler
        // indexes both.
        btShowGrades.setEnabled(false);
        btShowGrades.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner positions serve directly as indices into academicYears and
                // academicSemesters. This works because each adapter is built over the same list
                // in the same order.
                int selectedSchoolyearIndex = spSchooYear.getSelectedItemPosition();
                int selectedSemesterIndex = spSemester.getSelectedItemPosition();
                AcademicYear academicYear = academicYears.get(selectedSchoolyearIndex);
                AcademicSemester academicSemester = academicSemesters.get(selectedSemesterIndex);

                GradeFragment gradeFragment = new GradeFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                Bundle bundle = new Bundle();

                bundle.putInt("StudentId", studentId);
                bundle.putString("StudentName", studentName);
                bundle.putString("SchoolYear", academicYear.getSchoolYear());
                bundle.putString("Semester", academicSemester.getSemester());
                // With the transaction on the back stack, pressing Back pops GradeFragment and
                // shows this picker again.
                ft.addToBackStack(null);

                gradeFragment.setArguments(bundle);
                ft.replace(R.id.content, gradeFragment);
                ft.commit();
            }
        });

        students = new ArrayList<Student>();

        //Get Params
        Bundle bundle = getArguments();
        // Without arguments, studentId stays 0 and studentName stays null. With arguments but
        // missing keys, the defaults become 0 and "".
        if (bundle != null) {
            studentId = bundle.getInt("StudentId", 0);
            studentName = bundle.getString("StudentName", "");
        }

        sr.getAcademicSchoolYear(new JSONCallback() {
            @Override
            public void done(JSONObject json) {
                try {
                    // The reply is used without a null check. A null reply or a missing key
                    // throws, the catch block only logs it, and the button stays disabled.
                    Boolean success = json.getBoolean("success");
                    String message = json.getString("message");
                    if(success){
                        JSONArray jsonArray = json.getJSONArray("data");

                        // An empty "data" array leaves the previous year list and its adapter in
                        // place.
                        if(!(jsonArray.length()==0)){
                            academicYears.clear();
                            int selectedIndex = 0;

                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                academicYears.add(new AcademicYear(
                                        jsonObject.getString("SchoolYear"),
                                        jsonObject.getString("Description")));

                                // When several years are flagged, the last one wins, and with none
                                // flagged the first year is selected. For example, flags 0, 1, 1
                                // select index 2.
                                if (jsonObject.getInt("IsDefault") == 1) {
                                    selectedIndex = i;
                                }

                            }

                            ArrayAdapter<AcademicYear> yearAdapter = new ArrayAdapter<AcademicYear>(getContext(),
                                    android.R.layout.simple_spinner_dropdown_item, academicYears);
                            spSchooYear.setAdapter(yearAdapter);
                            spSchooYear.setSelection(selectedIndex);
                        }

                        // "sem" is read only on a successful reply. An empty array keeps the
                        // earlier semester list.
                        JSONArray sem = json.getJSONArray("sem");
                        if(!(sem.length()==0)){
                            academicSemesters.clear();

                            for(int i=0;i<sem.length();i++){
                                JSONObject jsonObject = sem.getJSONObject(i);

                                academicSemesters.add(new AcademicSemester(jsonObject.getString("SemesterId"), jsonObject.getString("Description")));
                                ArrayAdapter<AcademicSemester> semAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, academicSemesters);
                                spSemester.setAdapter(semAdapter);
                            }

                        }
                        // The button is enabled only when both lists hold items.
                        btShowGrades.setEnabled(!academicYears.isEmpty() && !academicSemesters.isEmpty());

                    }
                    else{
                        // A failure reply is only logged, so the spinners stay empty and the
                        // button stays disabled.
                        Log.d("ASTRA-D", "3");

                    }
                } catch (Exception e) {
                    Log.d("ASTRA-D",e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }
}
