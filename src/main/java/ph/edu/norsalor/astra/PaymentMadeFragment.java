/*
 * Shows a student's payment history as an HTML page in a WebView. After the layout is inflated,
 * the student id from the arguments is sent to ServerRequest.getPaymentMade. The callback walks
 * the "data" array: each entry gets a header with school year, semester and receipt date from
 * "Account", one table row per "Detail" item, and a TOTAL row that sums those items. The receipts
 * sit inside a titled box that carries the student's name, and the page is loaded into the
 * WebView. Server-supplied text passes through escapeHtml before it enters the markup.
 */
package ph.edu.norsalor.astra;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentMadeFragment extends Fragment {

    /**
     * Read from the "StudentId" argument; it is 0 when that key is missing.
     */
    int studentId = 0;
    String student_name = "";
    WebView webView;
    ServerRequest serverRequest;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payment_made, container, false);

        ((MainActivity)getActivity()).CheckFragmentCount("TRANSACTIONS");


        webView = rootView.findViewById(R.id.webView);
        serverRequest = new ServerRequest(getContext());

        Bundle bundle = this.getArguments();
        // Without arguments no request is made and the WebView stays blank.
        if(bundle !=null) {
            studentId = bundle.getInt("StudentId", 0);

            serverRequest.getPaymentMade(studentId, new JSONCallback() {
                @Override
                public void done(JSONObject result) {
                    if(result != null) {

                        try {
                            // Logs the whole response under the tag "ASTRADB".
                            Log.d("ASTRADB", result.toString());
                            // Html collects finished receipt blocks. Details holds the rows of the
                            // receipt being built and is emptied after each one.
                            String html, Html = "", Details = "";

                            boolean success = result.getBoolean("success");
                            // The pattern gives grouping commas and exactly two decimals, so
                            // 12345.5 becomes "12,345.50", and 0.5 becomes "0.50".
                            DecimalFormat decim = new DecimalFormat("#,###,##0.00");
                            // When "success" is false nothing is loaded, so the WebView keeps its
                            // previous content.
                            if(success) {

                                JSONArray jdata = result.getJSONArray("data");
                                student_name = result.getString("Name");

                                if (jdata.length() != 0) {
                                    JSONObject JAccount, JObject;
                                    JSONArray JDetail;
                                    for (int i = 0; i < jdata.length(); ++i) {

                                        JObject = jdata.getJSONObject(i);
                                        JAccount = JObject.getJSONObject("Account");
                                        JDetail = JObject.getJSONArray("Detail");

                                        Html += "<div class=\"timeline-item\"><table width=\"100%\"><thead><tr><th align=\"left\"><h4 class=\"timeline-header\">" + escapeHtml(JAccount.getString("SchoolYear")) + "/" + escapeHtml(JAccount.getString("SemesterId")) + "</h4></th><th  align=\"right\"><h4>" + escapeHtml(JAccount.getString("ORDate")) + "</h4></th></tr></thead></table><div class=\"timeline-body\"><table class=\"table table-hover\" width=\"100%\"><thead><tr><th  align=\"left\" width=\"70%\">Description</th><th style=\"text-align:right\"  width=\"30%\">Amount</th></tr></thead><tbody>";

                                        // The total is summed from the detail amounts, not read
                                        // from the account's "Amount". For example, details of
                                        // 1500.00 and 250.50 give a TOTAL of 1,750.50.
                                        Double Total = 0.0;

                                        for (int j = 0; j < JDetail.length(); j++) {
                                            JSONObject JDetailObj = JDetail.getJSONObject(j);

                                            Double dAmount = JDetailObj.getDouble("Amount");
                                            Total += dAmount;

                                            // Amounts are formatted numbers and need no escaping;
                                            // only the description text can carry markup
                                            // characters.
                                            Details += "<tr><td>" + escapeHtml(JDetailObj.getString("Description")) + " </td><td align=\"right\">" + decim.format(dAmount) + "</td></tr>";

                                        }


                                        Details += "<tr style=\"background-color:#11bba1;border-top-style:1px solid;color:#ffffff\"><td align=\"right\"><b><i>TOTAL</i></b></td><td align=\"right\"><b>" + decim.format(Total) + "</b></td></tr>";
                                        Details += "</tbody></table></div></div><br><hr>";

                                        // Appending and then clearing Details keeps each receipt's
                                        // rows under its own header.
                                        Html += Details;

                                        Details = "";

                                    }
                                }

                                // The titled box is built even when "data" is empty, so a student
                                // without payments still sees the heading with no receipts under
                                // it.
                                html = "<div class=\"box box-solid box-default  \">" +
                                        "              <div class=\"box-header with-border\">" +
                                        "                <h3 class=\"box-title\" style=\"color:#428bca;\">" + escapeHtml(student_name) + "\'s transactions</h3>" +
                                        "              </div>\n" +
                                        "             </div>\n" +
                                        "             <div class=\"box-body no-padding\" style=\"display: block;\">" +
                                        Html +
                                        "</div></div>";

                                html = "<html><body>" + html + "</body></html>";
                                // Not loadData: as a URL, the page would end at the first '#' of a colour.
                                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                            }

                        }catch (Exception e){
                            // Any failure, such as a missing key, is only printed and nothing is
                            // loaded.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Replaces the five characters that have special meaning in HTML text and attribute values
     * with entities. Null becomes an empty string. Example: a<b & "c" becomes a&lt;b &amp;
     * &quot;c&quot;.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return "";
        }
        // The input length is only a starting capacity; each replaced character makes the builder
        // grow past it.
        StringBuilder sb = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
