/*
 * Shows notifications fetched from the server in a paged grid, and opens an account balance screen
 * when a notification row is tapped. onCreateView builds the grid and calls loadNotification for
 * the first page. A scroll listener calls it again whenever the last item comes into view, and
 * each reply appends to fcmMessages and advances record_start. updateTimeLine fetches a single
 * notification by id and puts it at the top of the same list. Both replies create the adapter the
 * first time through, tracked by isFirst, and only refresh it after that.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to FCMAdapter as its click listener through the context field.
 */
public class HomeFragment extends Fragment implements ControlClickListener {

    /**
     * Read by the scroll listener to find the last visible position, which decides when the next
     * page is requested.
     */
    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;
    FCMAdapter adapter;
    ServerRequest sr;
    /**
     * record_start is the offset sent with each page request; after each non-empty page it is set
     * to the number of messages held. record_count holds "RecordCount" from the last response.
     */
    int record_start=0, record_count = 0;
    /**
     * True until the first reply with data creates the adapter. Later replies only notify it, so
     * the RecyclerView keeps a single adapter.
     */
    boolean isFirst = true;
    /**
     * Gates the scroll listener. It is cleared when a page request is made and set again only
     * after a non-empty page, so an empty page ends paging.
     */
    boolean canLoadMore = true;
    /**
     * Holds this fragment as a ControlClickListener so the anonymous callbacks can hand it to the
     * adapter.
     */
    private ControlClickListener context;
    /**
     * The list the adapter is built with. Pages are appended at its end and single notifications
     * inserted at its start, then the adapter is told the data changed.
     */
    private ArrayList<FCMMessage> fcmMessages;
    /**
     * A loading row shared by three states: "Loading..." while a page is requested, "No record
     * found." when the first page is empty, and hidden otherwise.
     */
    LinearLayout lvLoadingMore;
    TextView tvLoadingText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // Any failure while building the screen is logged and null is returned, so the fragment
        // then has no view.
        try{
            context = this;

            ((MainActivity)getActivity()).CheckFragmentCount(null);

            // Two grid columns on displays at least 1280 pixels wide, one otherwise. A
            // 1080-pixel-wide screen gets 1 column, a 1280-pixel one gets 2.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // The view can be built again for the same fragment instance, so record_start and
            // isFirst are reset here to make the new list start from the first page.
            record_start = 0;
            int columnNos = 1;
            if (width >= 1280) {
                columnNos = 2;
            }
            recyclerView = rootView.findViewById(R.id.rv_home);
            gridLayoutManager = new GridLayoutManager(getContext(),columnNos);
            recyclerView.setLayoutManager(gridLayoutManager);
            fcmMessages = new ArrayList<>();
            lvLoadingMore = rootView.findViewById(R.id.lvLoadingMore);
            tvLoadingText = rootView.findViewById(R.id.tvLoadingText);
            // Must exist before loadNotification, which sends its request through sr.
            sr = new ServerRequest(getContext());
            isFirst = true;
            loadNotification();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Fires when the item at the last index of fcmMessages is visible: with 10
                    // messages that is position 9.
                    if(fcmMessages.size()-1 == gridLayoutManager.findLastVisibleItemPosition() && canLoadMore) {


                        lvLoadingMore.setVisibility(View.VISIBLE);
                        lvLoadingMore.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.colorWhite));
                        tvLoadingText.setText("Loading...");
                        tvLoadingText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorPrimary));

                        loadNotification();
                        // Cleared right after the request so further scroll events at the bottom
                        // do not send the same offset again.
                        canLoadMore = false;

                    }
                }

            });



        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }

        return rootView;
    }

    /**
     * Requests one page starting at record_start and merges the reply into fcmMessages. It is
     * called on creation and from the scroll listener.
     */
    public void loadNotification(){

        sr.getNotificationsByUserId(record_start, new JSONCallback() {
            @Override
            public void done(JSONObject object) {

                try{

                    if(object != null){

                        // A missing success or message key throws JSONException, which the outer
                        // catch only logs, leaving the loading row as it was.
                        Boolean success = object.getBoolean("success");
                        String message = object.getString("message");

                        // Read before the success check; a failure without "RecordCount"
                        // still shows its message.
                        record_count = object.optInt("RecordCount");

                        if(success){

                            final JSONArray data = object.getJSONArray("data");

                            // A missing or mistyped field in any item jumps to the catch below,
                            // which only logs it. Items added before that one stay in fcmMessages.
                            try {

                                if(data.length()!=0){
                                    //Populate list
                                    for(int i=0;i<data.length();i++){

                                        JSONObject objData = data.getJSONObject(i);

                                        FCMMessage obj = new FCMMessage();

                                        obj.setNotificationId(objData.getInt("NotificationId"));
                                        obj.setNotificationTypeId(objData.getInt("NotificationTypeId"));
                                        obj.setNotificationType(objData.getString("NotificationType"));
                                        obj.setTitle(objData.getString("Title"));
                                        obj.setMessage(objData.getString("Message"));
                                        obj.setContentImage(objData.getString("ContentImage"));
                                        obj.setNotificationDate(objData.getString("NotificationDate"));
                                        obj.setSenderId(objData.getInt("SenderId"));
                                        obj.setSenderName(objData.getString("SenderName"));
                                        obj.setSenderImage(objData.getString("SenderImage"));
                                        obj.setReferenceId(objData.getString("ReferenceId"));
                                        obj.setEncryptContentImage(objData.getString("EncpContentImage"));
                                        obj.setEncryptSenderImage(objData.getString("EncpSenderImage"));
                                        obj.setShowButton(objData.getInt("ShowButton"));
                                        obj.setIsViewed(objData.getInt("IsViewed"));
                                        obj.setStudentId(objData.getInt("StudentId"));
                                        obj.setFeeId(objData.getInt("FeeId"));
                                        obj.setPaymentScheduleId(objData.getInt("PaymentScheduleId"));
                                        obj.setSchoolYear(objData.getInt("SchoolYear"));
                                        obj.setSemesterId(objData.getString("SemesterId"));

                                        // CommandCode is optional; without it the message gets the
                                        // command UT.
                                        try{
                                            obj.setCommand(objData.getString("CommandCode"));
                                        }catch (Exception ex){
                                            obj.setCommand("UT");
                                        }
                                        fcmMessages.add(obj);
                                    }

                                    // Re-enables paging only after a page that had items.
                                    canLoadMore = true;
                                    //Set adapter
                                    if(isFirst) {
                                        adapter = new FCMAdapter(getActivity(), fcmMessages);
                                        recyclerView.setAdapter(adapter);
                                        adapter.setClickListener(context);
                                        isFirst = false;
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }

                                    //Hide the loading
                                    lvLoadingMore.setVisibility(View.GONE);
                                    // The next request starts after all messages held: two pages
                                    // of 10 give 20, and a notification inserted by updateTimeLine
                                    // counts too.
                                    record_start = fcmMessages.size();

                                }else{
                                    // An empty page on the first load leaves nothing to show.
                                    // After earlier pages it only means the end was reached, so
                                    // the loading row is hidden.
                                    if(fcmMessages.size() == 0) {
                                        lvLoadingMore.setVisibility(View.VISIBLE);
                                        tvLoadingText.setText("No record found.");
                                        tvLoadingText.setTextColor(ContextCompat.getColor(getContext(),R.color.colorDanger));
                                    }else{
                                        lvLoadingMore.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                        }

                    }else{

                        Toast.makeText(getContext(),"Error loading the data...",Toast.LENGTH_SHORT).show();

                    }


                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Fetches one notification by id and adds it at the top of the grid. The reply is read with
     * the same field names as a page item.
     */
    public void updateTimeLine(int notificationId){

        // Replaces sr with a new ServerRequest, which later page requests from loadNotification
        // then use.
        sr = new ServerRequest(getContext());

        sr.getNotificationById(notificationId, new JSONCallback() {
            @Override
            public void done(JSONObject object) {

                try{
                    if(object != null){

                        // A reply without success or message is only logged by the catch below.
                        Boolean success = object.getBoolean("success");
                        String message = object.getString("message");

                        if(success){

                            final JSONObject data = object.getJSONObject("data");

                            try {

                                FCMMessage obj = new FCMMessage();

                                obj.setNotificationId(data.getInt("NotificationId"));
                                obj.setNotificationTypeId(data.getInt("NotificationTypeId"));
                                obj.setNotificationType(data.getString("NotificationType"));
                                obj.setTitle(data.getString("Title"));
                                obj.setMessage(data.getString("Message"));
                                obj.setContentImage(data.getString("ContentImage"));
                                obj.setNotificationDate(data.getString("NotificationDate"));
                                obj.setSenderId(data.getInt("SenderId"));
                                obj.setSenderName(data.getString("SenderName"));
                                obj.setSenderImage(data.getString("SenderImage"));
                                obj.setReferenceId(data.getString("ReferenceId"));
                                obj.setEncryptContentImage(data.getString("EncpContentImage"));
                                obj.setEncryptSenderImage(data.getString("EncpSenderImage"));
                                obj.setShowButton(data.getInt("ShowButton"));
                                obj.setIsViewed(data.getInt("IsViewed"));
                                obj.setStudentId(data.getInt("StudentId"));
                                obj.setFeeId(data.getInt("FeeId"));
                                obj.setPaymentScheduleId(data.getInt("PaymentScheduleId"));
                                obj.setSchoolYear(data.getInt("SchoolYear"));
                                obj.setSemesterId(data.getString("SemesterId"));

                                try{
                                    obj.setCommand(data.getString("CommandCode"));
                                }catch (Exception ex){
                                    obj.setCommand("UT");
                                }

                                // Inserted at index 0 so it shows first; the whole adapter is then
                                // refreshed, or made when no page has shown yet. The next page
                                // starts after it.
                                fcmMessages.add(0, obj);
                                record_start = fcmMessages.size();
                                if(isFirst) {
                                    adapter = new FCMAdapter(getActivity(), fcmMessages);
                                    recyclerView.setAdapter(adapter);
                                    adapter.setClickListener(context);
                                    isFirst = false;
                                }else{
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else{

                            Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();

                        }

                    }else{

                        Toast.makeText(getContext(),"Error loading of the data.",Toast.LENGTH_SHORT).show();

                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void EditOnClickListener(View v, int position) {

    }

    @Override
    public void DeleteOnClickListener(View view, int position) {

    }

    /**
     * Opens the account balance screen for a tapped notification, reading the student, fee,
     * schedule, year and semester values from tags on the row's views.
     */
    @Override
    public void ViewOnClickListener(View view, int position) {

        try{
            // A null holder for a row that is not laid out, or a missing or mistyped tag, throws
            // here. The catch shows the exception message as a long toast.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            View itemView = viewHolder.itemView;
            TextView tvMessage = itemView.findViewById(R.id.tvMessage);
            TextView tvAnnouncer = itemView.findViewById(R.id.tvAnnouncer);
            TextView tvAnnouncedDate = itemView.findViewById(R.id.tvAnnouncedDate);
            TextView tvSchoolYear = itemView.findViewById(R.id.tvSchoolYear);
            TextView tvSemester = itemView.findViewById(R.id.tvSemester);
            Fragment fragment;
            final FragmentTransaction transaction;

            itemView.getTag().toString().trim().toUpperCase();

            // The casts need Integer tags on these three views. schoolYear is parsed from its
            // tag's text instead, so any tag whose text is a number works.
            int  studentId = (Integer) tvAnnouncer.getTag();
            int  feeId = (Integer) tvMessage.getTag();
            int  paymentScheduleId = (Integer) tvAnnouncedDate.getTag();
            int  schoolYear = Integer.valueOf(tvSchoolYear.getTag().toString());
            String semesterId = tvSemester.getTag().toString();

            // With a studentId of 0 the tap does nothing.
            if(studentId != 0) {

                fragment = new AccountBalanceF();
                transaction = getFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putInt("StudentId", studentId);
                bundle.putInt("FeeId", feeId);
                bundle.putInt("PaymentScheduleId", paymentScheduleId);
                bundle.putInt("SchoolYear", schoolYear);
                bundle.putString("SemesterId", semesterId);
                fragment.setArguments(bundle);
                // Replaces whatever is shown in R.id.content; the transaction is not added to the
                // back stack.
                transaction.replace(R.id.content, fragment);
                transaction.commit();

            }

        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    public void onResume(){
        super.onResume();

    }

}
