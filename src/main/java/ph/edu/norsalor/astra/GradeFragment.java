/*
 * Shows one student's grades for a school year and semester passed in the fragment arguments.
 * onCreateView wires the views and asks ServerRequest for the grades. The JSON is handled in the
 * callback, which shows one of four results: a server message, a toast, a no-records notice, or a
 * list built from each data row as a Grade and handed to GradeAdapter. Headers come from comparing
 * each row's group key with the row before, so the grouping depends on the server sending a
 * group's rows together. Without arguments no request is made.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class GradeFragment extends Fragment implements CardItemClickListener {

    TextView tvTitle, tvLoadingText, tvGradeMessage;
    LinearLayout lnGradeMessage, lvLoadingMore;
    int studentId = 0;
    GradeAdapter adapter;
    String key;
    ServerRequest sr;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<Grade> grades;
    /**
     * Holds the fragment itself, so the anonymous callback can pass it to setClickListener as the
     * row-tap listener.
     */
    private GradeFragment context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_grade, container, false);
        ((MainActivity) getActivity()).CheckFragmentCount("GRADES");

        // Views are looked up from rootView rather than getView(), since getView() is not yet set
        // while onCreateView runs.
        sr = new ServerRequest(getContext());
        lvLoadingMore = rootView.findViewById(R.id.lvLoadingMore);
        lnGradeMessage = rootView.findViewById(R.id.lnGradeMessage);
        tvLoadingText = rootView.findViewById(R.id.tvLoadingText);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        tvGradeMessage = rootView.findViewById(R.id.tvGradeMessage);
        context = this;

        recyclerView = rootView.findViewById(R.id.rvGrades);
        // A grid with one column lays the cards out as a single vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        // A fresh list is made on each view creation, so grades is empty when the callback starts
        // filling it.
        grades = new ArrayList<>();

        Bundle bundle = this.getArguments();
        if(bundle != null) {
            // Missing keys fall back to 0 or empty text, and those values are sent to the server
            // as they are.
            this.studentId = bundle.getInt("StudentId", 0);
            String StudentName = bundle.getString("StudentName", "");
            String SchoolYear = bundle.getString("SchoolYear", "");
            String Semester = bundle.getString("Semester", "");
            ((MainActivity) getActivity()).CheckFragmentCount(StudentName);

            // Everything below runs in the callback and fills views of this rootView; a null
            // result is reported with a toast in the final else.
            sr.getStudentGrades(studentId, SchoolYear, Semester, new JSONCallback() {
                @Override
                public void done(JSONObject returnObject) {
                    Log.d("ASTRADB", String.valueOf(returnObject));
                    try{
                        if(returnObject != null) {

                            // getBoolean and getString throw if a key is missing. The outer catch
                            // then only prints the trace, and the panels stay as they were.
                            boolean ShowGradeViewMessage = returnObject.getBoolean("ShowGradeViewMessage");
                            String message = returnObject.getString("message");

                            // When the server asks for a message instead of grades, only the
                            // message panel is shown, and the loading panel and list are hidden.
                            if(ShowGradeViewMessage){
                                lvLoadingMore.setVisibility(View.GONE);
                                lnGradeMessage.setVisibility(View.VISIBLE);
                                tvGradeMessage.setText(message);
                                lvLoadingMore.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            else{
                                // The loading panel stays visible while rows are parsed and is
                                // hidden once the adapter is set.
                                lvLoadingMore.setVisibility(View.VISIBLE);
                                lnGradeMessage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);

                                if(returnObject.getBoolean("success")) {
                                    JSONArray jArray = returnObject.getJSONArray("data");
                                    try {
                                        // Rows are mapped field by field. Any missing or mistyped
                                        // key throws and stops the loop, leaving no adapter
                                        // attached.
                                        if (jArray.length() != 0) {
                                            Grade grade;
                                            String lastGroup = "";
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jObject = jArray.getJSONObject(i);
                                                grade = new Grade();
                                                grade.setEnrollmentScheduleId(jObject.getInt("EnrollmentScheduleId"));
                                                grade.setGradingPeriodId(jObject.getInt("GradingPeriodId"));
                                                grade.setSubjectId(jObject.getInt("SubjectId"));
                                                grade.setGradingPeriod(jObject.getString("GradingPeriod"));
                                                grade.setSchoolYear(jObject.getString("SchoolYear"));
                                                grade.setSemesterId(jObject.getString("SemesterId"));
                                                grade.setSubject(jObject.getString("Subject"));
                                                grade.setSubjectCode(jObject.getString("SubjectCode"));
                                                grade.setSubjectTeacher(jObject.getString("SubjectTeacher"));
                                                grade.setSubjectGrade(jObject.getString("SubjectGrade"));
                                                grade.setViewAverage(jObject.getInt("ViewGradeAverage"));
                                                grade.setRemarks(jObject.getString("Remarks"));

                                                // show a header whenever school year, semester or grading period changes
                                                String group = grade.getSchoolYear().trim() + grade.getSemesterId().trim() + String.valueOf(grade.getGradingPeriodId());
                                                // Example: three rows with the same school year and
                                                // semester and GradingPeriodIds 1, 1, 2 give keys
                                                // ending 1, 1, 2, so only the first and third rows
                                                // get a header. lastGroup starts empty and a key
                                                // always ends in a digit, so the first row always
                                                // gets a header.
                                                if (!group.equals(lastGroup))
                                                    grade.setShowHeader(true);

                                                // Must be built exactly like group, or every row would
                                                // count as a new group.
                                                lastGroup = grade.getSchoolYear().trim() + grade.getSemesterId().trim() + String.valueOf(grade.getGradingPeriodId());
                                                // grades is the same list the adapter will hold, so
                                                // later adapter removals show up here too.
                                                grades.add(grade);
                                            }
                                            // The adapter is made once, after all rows are parsed,
                                            // so the RecyclerView gets the full list in one step.
                                            adapter = new GradeAdapter(getActivity(), grades);
                                            recyclerView.setAdapter(adapter);
                                            adapter.setClickListener(context);

                                            lvLoadingMore.setVisibility(View.GONE);

                                        } else if (grades.size() == 0) {
                                            lvLoadingMore.setVisibility(View.VISIBLE);
                                            tvLoadingText.setText("No records found.");
                                            tvLoadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorDanger));
                                        } else {
                                            lvLoadingMore.setVisibility(View.GONE);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                else{
                                    // A failed request shows the server's message as a toast and
                                    // leaves the list empty.
                                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            Toast.makeText(getContext(), "Error loading the data...", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Row taps from GradeAdapter land here; the body takes no action.
     */
    @Override
    public void onClick(View view, int position) {

    }
}
