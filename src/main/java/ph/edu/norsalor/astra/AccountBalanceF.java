/*
 * Shows a student's enrollment balances as a single-column RecyclerView of AccountMain entries.
 * When the fragment has arguments, onCreateView asks ServerRequest for the balance of the
 * StudentId argument. In the JSONCallback it turns each data row into an AccountMain that holds
 * its tuition schedules and its other fees, then hands the whole list to an AccountBalanceAdapter.
 * tvMessage shares the screen with the list: it shows the server's message when no rows came back,
 * or a back-account notice next to the list when the response flags one.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBalanceF extends Fragment {

    ServerRequest serverRequest;
    int studentId;
    int schoolYear;
    String semesterId;
    int feeId;
    int paymentScheduleId;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    AccountBalanceAdapter adapter;
    /**
     * Filled inside the callback with one entry per data row, and given to the adapter only after
     * the loop has read every row.
     */
    private ArrayList<AccountMain>  accountMains;
    private AccountBalanceF context;
    private TextView tvMessage;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view= inflater.inflate(R.layout.fragment_account_balance2, container, false);
       ((MainActivity) getActivity()).CheckFragmentCount("ACCOUNT BALANCE");
       serverRequest = new ServerRequest(getContext());

        accountMains = new ArrayList<>();
        context = this;
        tvMessage = view.findViewById(R.id.tvMessage);
        // Hidden from the start, so it stays hidden unless a successful response decides
        // otherwise.
        tvMessage.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rvBalance);
        // A span count of 1 gives a single column, so the grid lays items out as a plain vertical
        // list.
        gridLayoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(gridLayoutManager);

        Bundle bundle = this.getArguments();
        // Without arguments no request is made, so the list stays empty and the message stays
        // hidden.
        if(bundle !=null){
            // A missing StudentId falls back to 0, and that 0 is still sent to the server.
            studentId = bundle.getInt("StudentId",0);
            String studentName = bundle.getString("StudentName","");
            ((MainActivity) getActivity()).CheckFragmentCount(studentName);
            feeId=bundle.getInt("FeeId",0);
            paymentScheduleId=bundle.getInt("PaymentScheduleId",0);
            schoolYear = bundle.getInt("SchoolYear",0);
            semesterId = bundle.getString("SemesterId","");
            serverRequest.getEnrollmentBalance(studentId, new JSONCallback() {

                public void done(JSONObject result) {

                    // A null result or a false success flag leaves the screen as set up above. A
                    // JSON error inside the row loop jumps to the catch before any adapter is set,
                    // so rows read only in part are never shown.
                    if(result != null) {
                        try {

                            // Both keys are required even when success is false, because
                            // getBoolean and getString throw on a missing key.
                            Boolean success = result.getBoolean("success");
                            String message = result.getString("message");
                            if (success) {

                                Boolean WithBackAccount = result.getBoolean("WithBackAccount");
                                JSONArray data = result.getJSONArray("data");
                                // Set on every pass of the loop, so it ends up false only when the
                                // data array is empty.
                                boolean hasData = false;
                                for (int i = 0; i < data.length(); i++) {
                                    AccountMain am = new AccountMain();

                                    JSONObject data_row = data.getJSONObject(i);
                                    String studentname = data_row.getString("Name");
                                    JSONObject enrollment = data_row.getJSONObject("Enrollment");

                                    am.setStudentId(enrollment.getInt("StudentId"));
                                    am.setEnrollmentId(enrollment.getInt("EnrollmentId"));
                                    am.setSchoolYear(enrollment.getString("SchoolYear"));
                                    am.setSemesterId(enrollment.getString("SemesterId"));
                                    am.setSchoolYearDesc(enrollment.getString("SchoolYearDesc"));
                                    am.setSemesterDesc(enrollment.getString("SemesterDesc"));
                                    am.setStudentName(enrollment.getString("Name"));

                                    JSONArray schedules = data_row.getJSONArray("Schedules");

                                    // When Schedules is empty, both tuition setters are skipped,
                                    // so the entry keeps a zero TuitionBalance and a null
                                    // tuitionFees list.
                                    if (schedules.length() != 0) {
                                        /////////Tuition
                                        ArrayList<AccountBalance> fees = new ArrayList<>();
                                        double total = 0;
                                        for (int j = 0; j < schedules.length(); j++) {
                                            JSONObject sched = schedules.getJSONObject(j);
                                            AccountBalance ab = new AccountBalance();
                                            ab.setSchoolYear(sched.getString("SchoolYear"));
                                            ab.setSemesterId(sched.getString("SemesterId"));
                                            ab.setEnrollmentBatchId(sched.getInt("EnrollmentBatchId"));
                                            ab.setFeeGroupId(sched.getString("FeeGroupId"));
                                            ab.setFeeId(sched.getString("FeeId"));
                                            ab.setPaymentScheduleId(sched.getString("PaymentScheduleId"));
                                            ab.setDescription(sched.getString("Description"));
                                            ab.setAmount(sched.getDouble("Amount"));
                                            ab.setPaymentMade(sched.getDouble("PaymentMade"));
                                            ab.setAPDisc(sched.getDouble("APDisc"));
                                            ab.setBalance(sched.getDouble("Balance"));
                                            ab.setRoundedBalance(sched.getDouble("RoundedBalance"));
                                            ab.setDueDate(sched.getString("DueDate"));
                                            // Only rows that still owe something are listed, but
                                            // the total adds every rounded balance. For example,
                                            // rounded balances of 500, 0 and -20 give one listed
                                            // row and a total of 480.
                                            if (ab.getRoundedBalance() > 0) {
                                                fees.add(ab);
                                            }
                                            total = total + ab.getRoundedBalance();
                                        }

                                        am.setTuitionBalance(total);
                                        am.setTuitionFees(fees);
                                    }
                                    JSONArray otherfees = data_row.getJSONArray("OtherFees");
                                    // Same handling as tuition. An empty OtherFees array leaves
                                    // OtherFeeBalance at 0 and otherFees null.
                                    if (otherfees.length() != 0) {
                                                  /////////Other Fees
                                        ArrayList<AccountBalance> fees = new ArrayList<>();
                                        double total = 0;
                                        for (int j = 0; j < otherfees.length(); j++) {
                                            JSONObject of = otherfees.getJSONObject(j);
                                            AccountBalance ab = new AccountBalance();
                                            ab.setSchoolYear(of.getString("SchoolYear"));
                                            ab.setSemesterId(of.getString("SemesterId"));
                                            ab.setEnrollmentBatchId(of.getInt("EnrollmentBatchId"));
                                            ab.setFeeGroupId(of.getString("FeeGroupId"));
                                            ab.setFeeId(of.getString("FeeId"));
                                            ab.setPaymentScheduleId(of.getString("PaymentScheduleId"));
                                            ab.setDescription(of.getString("Description"));
                                            ab.setAmount(of.getDouble("Amount"));
                                            ab.setPaymentMade(of.getDouble("PaymentMade"));
                                            ab.setAPDisc(of.getDouble("APDisc"));
                                            ab.setBalance(of.getDouble("Balance"));
                                            ab.setRoundedBalance(of.getDouble("RoundedBalance"));
                                            // Other fees are given an empty due date instead of
                                            // one read from the JSON.
                                            ab.setDueDate("");
                                            if (ab.getRoundedBalance() > 0) {
                                                fees.add(ab);
                                            }
                                            total = total + ab.getRoundedBalance();
                                        }

                                        am.setOtherFeeBalance(total);
                                        am.setOtherFees(fees);
                                    }
                                    accountMains.add(am);
                                    hasData = true;
                                }
                                // An adapter is created even for an empty list, so the
                                // RecyclerView gets one after every successful parse.
                                adapter = new AccountBalanceAdapter(getActivity(), accountMains);
                                recyclerView.setAdapter(adapter);
                                // Reached only with an empty data array, in which case the
                                // server's message, rendered as HTML, replaces the list.
                                if (hasData == false) {
                                    tvMessage.setText(Html.fromHtml(message));
                                    tvMessage.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else{
                                    tvMessage.setText("");
                                    tvMessage.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // The back-account notice reuses tvMessage while the list
                                    // stays visible, and it can appear only when at least one row
                                    // was read.
                                    if(WithBackAccount)
                                    {
                                        tvMessage.setText("BACK ACCOUNTS NOT YET INCLUDED.");
                                        tvMessage.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Parse errors are only printed, and the user sees no message for
                            // them.
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
        return view;
    }
}
