/*
 * Renders a student's enrollment balances as an HTML page inside a WebView. onCreateView reads the
 * student, fee, payment schedule, school year and semester from the arguments, then asks
 * ServerRequest for the enrollment balance. In the JSONCallback it builds one box per data row: a
 * table of unpaid tuition schedules, then unpaid other fees, each group with its own subtotal, and
 * a total-balance footer. The fee and schedule arguments only decide which rows are drawn
 * highlighted. The finished page, or the server's message when no rows came back, is loaded into
 * the WebView as a single string.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountBalanceFragment extends Fragment{

    /**
     * Receives the whole generated page in one call, so nothing is drawn here until a successful
     * response has been fully parsed.
     */
    WebView webview;

    ServerRequest serverRequest;
    int studentId;
    /**
     * A row is highlighted only if its school year and semester also match these two values.
     */
    int schoolYear;
    String semesterId;
    /**
     * When non-zero, feeId picks one other fee to highlight and paymentScheduleId picks the
     * tuition schedules to highlight; 0 turns highlighting off.
     */
    int feeId;
    int paymentScheduleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View view= inflater.inflate(R.layout.fragment_account_balance, container, false);
       ((MainActivity) getActivity()).CheckFragmentCount("ACCOUNT BALANCE");
       webview = view.findViewById(R.id.webView);
       serverRequest = new ServerRequest(getContext());
        Bundle bundle = this.getArguments();
        // Without arguments no request is made, and the WebView gets no page from this fragment.
        if(bundle !=null){
            studentId = bundle.getInt("StudentId",0);
            feeId=bundle.getInt("FeeId",0);
            paymentScheduleId=bundle.getInt("PaymentScheduleId",0);
            schoolYear = bundle.getInt("SchoolYear",0);
            // Defaults to an empty string rather than null, so the equals calls below can't throw
            // when the argument is missing.
            semesterId = bundle.getString("SemesterId","");
            serverRequest.getEnrollmentBalance(studentId, new JSONCallback() {
                @Override
                public void done(JSONObject result) {
                    if(result !=null)
                    {
                        try{
                            // Both keys are required. When success is false, nothing is loaded
                            // into the WebView.
                            Boolean success = result.getBoolean("success");
                            String message = result.getString("message");
                            if(success)
                            {
                                Boolean WithBackAccount=result.getBoolean("WithBackAccount");
                                // Collects one box per data row and stays empty only when the data
                                // array is empty, which later selects the message page.
                                String html_account_balance="";
                                JSONArray data = result.getJSONArray("data");
                                for(int i = 0; i < data.length(); i++) {
                                    JSONObject data_row = data.getJSONObject(i);
                                    String studentname = data_row.getString("Name");
                                    JSONObject enrollment = data_row.getJSONObject("Enrollment");
                                    String enrollyear = enrollment.getString("SchoolYearDesc");
                                    String enrollsemester = enrollment.getString("SemesterDesc");
                                    double amount=0;
                                    double paid=0;
                                    double balance=0;
                                    // Declared inside the row loop, so each student's TOTAL
                                    // BALANCE covers only that row's tuition and other fees.
                                    double totalbalance=0;

                                    // Two decimals with comma grouping, so 1234567.5 prints as
                                    // 1,234,567.50, using the symbols of the default locale.
                                    DecimalFormat m_nf = new DecimalFormat("#,###,##0.00");
                                    String sched_body = "";
                                    JSONArray schedules = data_row.getJSONArray("Schedules");
                                    if (schedules.length() != 0)
                                    {
                                        // PaidTuition is one lump sum that the loop spreads over
                                        // the schedules in array order, so the order of the array
                                        // decides which instalments count as paid. A non-numeric
                                        // string makes Double.valueOf throw, which abandons the
                                        // whole page.
                                        double total_paidSched=Double.valueOf(data_row.getString("PaidTuition"));
                                        int paysched=0;
                                        double paysched_amt=0;
                                        for (int j = 0; j < schedules.length(); j++)
                                        {
                                            JSONObject sched = schedules.getJSONObject(j);
                                            paysched_amt=Double.valueOf(sched.getString("Amount"));
                                            double total_balSched=0;
                                            double paidSched=0;
                                            paysched=sched.getInt("PaymentScheduleId");
                                            int novo_schoolyear = sched.getInt("SchoolYear");
                                            String novo_semesterid = sched.getString("SemesterId");
                                            // Each schedule takes as much of the remaining payment
                                            // as it can. With PaidTuition 7000 and three schedules
                                            // of 5000, the first is fully paid with 2000 left, the
                                            // second gets that 2000 and the third gets nothing,
                                            // giving balances of 0, 3000 and 5000.
                                            if(total_paidSched>=paysched_amt)
                                            {
                                                paidSched=paysched_amt;
                                                total_paidSched=total_paidSched-paysched_amt;
                                            }
                                            else if (paysched_amt>total_paidSched){
                                                paidSched=total_paidSched;
                                                total_paidSched=0;
                                            }
                                            else{
                                                paidSched=0;
                                            }
                                            // Fully paid schedules get no row but still add their
                                            // zero to the total, so the example above shows two
                                            // rows and a tuition balance of 8000.
                                            total_balSched=paysched_amt-paidSched;
                                            if(total_balSched>0) {
                                                if (paymentScheduleId != 0) {
                                                    // Every schedule from the requested id onward is
                                                    // highlighted, not only the matching one. With
                                                    // paymentScheduleId 3, schedules 3 and 4 of the same
                                                    // year and semester are highlighted, while schedule
                                                    // 2 is not.
                                                    if (paymentScheduleId <= paysched && schoolYear == novo_schoolyear && semesterId.equals(novo_semesterid)) {
                                                        sched_body += "<tr style=\"background-color:#11bba1;border-top-style:1px solid;color:#ffffff\">";
                                                        sched_body += "<td>Tuition (" + sched.getString("Description") + ")</td>";
                                                        sched_body += "<td align=\"right\">" + m_nf.format(total_balSched) + "</td>";
                                                        sched_body += "<td align=\"right\">" + sched.getString("DueDate") + "</td>";
                                                        sched_body += "</tr>";

                                                    } else {
                                                        sched_body += "<tr>";
                                                        sched_body += "<td>Tuition (" + sched.getString("Description") + ")</td>";
                                                        sched_body += "<td align=\"right\">" + m_nf.format(total_balSched) + "</td>";
                                                        sched_body += "<td align=\"right\">" + sched.getString("DueDate") + "</td>";
                                                        sched_body += "</tr>";
                                                    }
                                                } else {
                                                    sched_body += "<tr>";
                                                    sched_body += "<td>Tuition (" + sched.getString("Description") + ")</td>";
                                                    sched_body += "<td align=\"right\">" + m_nf.format(total_balSched) + "</td>";
                                                    sched_body += "<td align=\"right\">" + sched.getString("DueDate") + "</td>";
                                                    sched_body += "</tr>";
                                                }
                                            }
                                            totalbalance+=total_balSched;
                                        }
                                        // The subtotal row counts every schedule, including those
                                        // that got no row.
                                        sched_body +="<tr >";
                                        sched_body +="<td style=\"text-align:right;border-top:2px solid;\" ><b><i> TUITION FEE BALANCE = </i></b></td>";
                                        sched_body +="<td align=\"right\" style=\"text-align:right;border-top:2px solid;\" ><b>"+m_nf.format(totalbalance)+"</b></td>";
                                        sched_body +="<td style=\"text-align:right;border-top:2px solid;\" > </td>";
                                        sched_body +="</tr>";
                                        // The Other Fees heading is written with the tuition
                                        // block. It therefore appears only when there are tuition
                                        // schedules, and it still appears when the other fees
                                        // array is empty.
                                        sched_body +="<tr >";
                                        sched_body +="<td  colspan=\"3\" style=\"text-align:left;border-top:2px solid;\" ><b><i> Other Fees</i></b></td>";
                                        sched_body +="</tr>";
                                    }

                                    //OTHERFEE

                                    JSONArray otherfees = data_row.getJSONArray("OtherFees");
                                    // Skipped entirely for an empty array, so no OTHER FEES
                                    // BALANCE row is drawn and nothing is added to the total.
                                    if (otherfees.length() != 0) {
                                        double otherfeesbalance=0;
                                        for (int z = 0; z < otherfees.length(); z++) {
                                            JSONObject of = otherfees.getJSONObject(z);
                                            amount=Double.valueOf(of.getString("Amount"));
                                            paid=Double.valueOf(of.getString("APDisc"));
                                            paid+=Double.valueOf(of.getString("PaymentMade"));
                                            // Unlike tuition, the balance is used as the server
                                            // sends it instead of being worked out from payments.
                                            balance=Double.valueOf(of.getString("Balance"));
                                            // Both sums take every balance, including zero or
                                            // negative ones that get no row.
                                            otherfeesbalance+=balance;
                                            totalbalance+=balance;
                                            int novo_feeid = of.getInt("FeeId");
                                            int novo_schoolyear = of.getInt("SchoolYear");
                                            String novo_semesterid = of.getString("SemesterId");
                                            // This test has no braces, so it governs the whole
                                            // if/else below, and rows are written only for a
                                            // positive balance.
                                            if (balance>0)
                                                if(feeId!=0)
                                                {
                                                    // Unlike tuition, only an exact FeeId match with the
                                                    // same year and semester is highlighted.
                                                    if(feeId==novo_feeid && schoolYear == novo_schoolyear && semesterId.equals(novo_semesterid))
                                                    {
                                                        sched_body +="<tr style=\"background-color:#11bba1;border-top-style:1px solid;color:#ffffff\">";
                                                        sched_body += "<td>" + of.getString("Description") + "</td>";
                                                        sched_body += "<td align=\"right\">" + m_nf.format(balance) + "</td>";
                                                        sched_body += "<td align=\"right\"></td>";
                                                        sched_body += "</tr>";
                                                    }else {
                                                        sched_body += "<tr>";
                                                        sched_body += "<td>" + of.getString("Description") + "</td>";
                                                        sched_body += "<td align=\"right\">" + m_nf.format(balance) + "</td>";
                                                        sched_body += "<td align=\"right\"></td>";
                                                        sched_body += "</tr>";
                                                    }
                                                }
                                                else{
                                                    sched_body += "<tr>";
                                                    sched_body += "<td>" + of.getString("Description") + "</td>";
                                                    sched_body += "<td align=\"right\">" + m_nf.format(balance) + "</td>";
                                                    sched_body +="<td align=\"right\"></td>";
                                                    sched_body += "</tr>";
                                                }

                                        }
                                        sched_body +="<tr >";
                                        sched_body +="<td   style=\"text-align:right;border-top:2px solid;\" ><b><i> OTHER FEES BALANCE = </i></b></td>";
                                        sched_body +="<td align=\"right\" style=\"text-align:right;border-top:2px solid;\" ><b>"+m_nf.format(otherfeesbalance)+"</b></td>";
                                        sched_body +="<td style=\"text-align:right;border-top:2px solid;\" > </td>";
                                        sched_body +="</tr>";
                                    }
                                    // Built once per data row, after both groups, so it shows the
                                    // tuition and other-fee balances of that student combined.
                                    String sched_foot = "";
                                    sched_foot +="<tr >";
                                    sched_foot +="<td   style=\"text-align:right;border-top:2px solid;font-color:red;\" ><b><i> TOTAL BALANCE = </i></b></td>";
                                    sched_foot +="<td align=\"right\" style=\"text-align:right;border-top:2px solid;\" ><b>"+m_nf.format(totalbalance)+"</b></td>";
                                    sched_foot +="<td style=\"text-align:right;border-top:2px solid;\" > </td>";
                                    sched_foot +="</tr>";

                                    // Each data row becomes a box holding the student's name, the
                                    // year and semester descriptions, and a three-column table.
                                    // The boxes are appended in data order.
                                    html_account_balance += "<div class=\"box box-solid box-default  \">              <div class=\"box-header with-border\">                <h3 class=\"box-title\" style=\"color:#428bca;\">"+studentname+"'s account</h3><p><b style=\"color:#d9534f;\">"+enrollyear+" / "+enrollsemester+"</b></p>              </div>\n" +
                                            "             </div>\n" +
                                            "             <div class=\"box-body no-padding\" style=\"display: block;\">" +
                                            "               <div class=\"col-xs-12 table-responsive\">\n" +
                                            "                <table class=\"table table-striped \" style=\"border:1px;\" id=\"tbl-fees\" width=\"100%\"cellspacing=\"2\" cellpadding=\"2\">" +
                                            "                  <thead>" +
                                            "                    <tr>" +
                                            "                      <th width=\"50%\" align=\"left\">Description</th>" +
                                            "                      <th  width=\"25%\" align=\"right\">Balance</th>" +
                                            "                      <th  width=\"25%\" align=\"right\">Due Date</th>" +
                                            "                    </tr>" +
                                            "                  </thead>" +
                                            "                    <tbody>" + sched_body +
                                            "</tbody><tfoot>"+sched_foot+"</tfoot></table></div></div><hr></div>";

                                }

                                // Empty only when data had no rows, in which case the server's
                                // message is shown centred instead of a table.
                                if(html_account_balance.isEmpty())
                                {
                                    html_account_balance="<html><body><div style=\"width:100%;top:45%;;text-align:center;align:center\"><b>"+message+"</b></div></body></html>";
                                }
                                else{
                                    // With WithBackAccount, the red notice appears once after all
                                    // the boxes; otherwise two line breaks end the page.
                                    html_account_balance="<html><body>"+(WithBackAccount?html_account_balance+"<div style=\"width:100%;text-align:center;align=center;color:red;\"><b><i><u>BACK ACCOUNTS NOT YET INCLUDED.</u></i></b></div><br></br>":html_account_balance+"<br><br>")+"</body></html>";
                                }

                                // The whole page is built in memory and handed over as a string.
                                // No base URL is given, so there are no external resources to
                                // resolve. Unlike loadData, this doesn't read the page as a URL,
                                // where the first '#' of a colour would cut it short.
                                webview.loadDataWithBaseURL(null, html_account_balance, "text/html; charset=utf-8", "utf-8", null);

                            }
                        }
                        catch(Exception ex)
                        {
                            // Any JSON or number error ends up here and is only printed, so no
                            // page from this response reaches the WebView.
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }

        return view;
    }
}
