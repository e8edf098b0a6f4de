/*
 * Builds a one-column list of a student's payment receipts. onCreateView inflates the layout and
 * sets up a RecyclerView. Only when arguments are present does it read the student id and ask
 * ServerRequest.getPaymentMade for that student's payments. The JSONCallback turns each entry of
 * the "data" array into a Payment that holds its "Account" fields and a list of PaymentOther built
 * from its "Detail" array, then hands the list to a new PaymentAdapter. Without arguments no
 * request is made and no adapter is ever set.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentF extends Fragment {

    /**
     * Rebuilt on every successful response and given to the adapter; it is null until then.
     */
    private ArrayList<Payment> payments;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    PaymentAdapter adapter;
    ServerRequest serverRequest;
    private PaymentF context;

    /**
     * Taken from the "StudentId" argument; it stays 0 when that key is missing, and 0 is then
     * still sent to the server.
     */
    int studentId = 0;
    String student_name = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);

        ((MainActivity)getActivity()).CheckFragmentCount("TRANSACTIONS");

        serverRequest = new ServerRequest(getContext());
        context = this;
        recyclerView = rootView.findViewById(R.id.rvPayment);

        // A span count of 1 makes the grid behave as a single vertical column.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);


        Bundle bundle = this.getArguments();
        if(bundle != null){
            // Missing keys fall back to 0 and "", so a bundle without "StudentId" still requests
            // payments for id 0.
            studentId = bundle.getInt("StudentId", 0);
            String studentName = bundle.getString("StudentName","");
            ((MainActivity)getActivity()).CheckFragmentCount(studentName);

            serverRequest.getPaymentMade(studentId, new JSONCallback() {
                @Override
                public void done(JSONObject result) {
                    // A null result is ignored, and the list keeps whatever adapter it had, if
                    // any.
                    if (result != null){
                        try{
                            boolean success = result.getBoolean("success");

                            // When "success" is false nothing changes on screen; a missing
                            // "success" key throws and is caught below.
                            if(success) {
                                payments = new ArrayList<>();
                                JSONArray jdata = result.getJSONArray("data");
                                // getString throws when "Name" is absent, which ends the parse
                                // before any adapter is set.
                                student_name = result.getString("Name");

                                // An empty "data" array still reaches the adapter step below, so
                                // the list shows zero rows.
                                if (jdata.length() != 0) {
                                    JSONObject JAccount, JObject;
                                    JSONArray JDetail;
                                    for (int i = 0; i < jdata.length(); ++i) {
                                        Payment payment = new Payment();
                                        JObject = jdata.getJSONObject(i);
                                        JAccount = JObject.getJSONObject("Account");
                                        // Every entry needs both "Account" and "Detail". One
                                        // missing key in any entry throws and discards all
                                        // entries, because the adapter is only set after the loop.
                                        JDetail = JObject.getJSONArray("Detail");

                                        payment.setPaymentId(JAccount.getInt("PaymentId"));
                                        payment.setORNo(JAccount.getString("ORNo"));
                                        payment.setPayorType(JAccount.getString("PayorType"));
                                        payment.setPayorId(JAccount.getString("PayorId"));
                                        payment.setPayorNumber(JAccount.getString("PayorNumber"));
                                        payment.setDescription(JAccount.getString("Description"));
                                        payment.setSchoolYear(JAccount.getString("SchoolYear"));
                                        payment.setSemesterId(JAccount.getString("SemesterId"));
                                        // The account's own "Amount" becomes the total; the detail
                                        // amounts are not summed here.
                                        payment.setTotalAmount(JAccount.getDouble("Amount"));
                                        payment.setORDate(JAccount.getString("ORDate"));


                                        ArrayList<PaymentOther> paymentOthers = new ArrayList<>();
                                        for(int j = 0; j < JDetail.length(); j++){
                                            JSONObject JDetailObj = JDetail.getJSONObject(j);


                                            PaymentOther paymentOther = new PaymentOther();
                                            paymentOther.setPaymentOtherId(JDetailObj.getInt("PaymentOtherId"));
                                            paymentOther.setPaymentId(JDetailObj.getInt("PaymentId"));
                                            paymentOther.setFeeId(JDetailObj.getString("FeeId"));
                                            paymentOther.setFeeGroupId(JDetailObj.getString("FeeGroupId"));
                                            paymentOther.setPaymentScheduleId(JDetailObj.getString("PaymentScheduleId"));
                                            paymentOther.setFeeDescription(JDetailObj.getString("Description"));
                                            // The double is narrowed to float, which keeps about
                                            // seven significant digits; for example, 1234567.89 is
                                            // stored as 1234567.875.
                                            paymentOther.setAmount((float) JDetailObj.getDouble("Amount"));
                                            paymentOthers.add(paymentOther);
                                        }
                                        payment.setPaymentOther(paymentOthers);
                                        payments.add(payment);
                                    }
                                }
                                // Replaces any previous adapter with one over the freshly built
                                // list.
                                adapter = new PaymentAdapter(getActivity(), payments);
                                recyclerView.setAdapter(adapter);
                            }

                        }catch (Exception e){
                            // A parse failure is only printed, and the screen keeps whatever
                            // adapter it had.
                            e.printStackTrace();
                        }
                    }

                }
            });

        }


        return rootView;
    }
}
