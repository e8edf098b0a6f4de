/*
 * Robolectric tests for the home feed and push handling: paging, the empty state, row taps,
 * notifications posted by MyFirebaseMessagingService and token refresh through
 * MyFirebaseInstanceIDService. Tests that send a push first add the matching row to portal.data,
 * so the feed finds the new notification when the push reaches it through MainActivity's broadcast
 * receiver. Posted notifications are read back from Robolectric's shadow of NotificationManager.
 */
package ph.edu.norsalor.astra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends PortalTest {

    private static RecyclerView feed(MainActivity main) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.rv_home);
        // The adapter is set once the first page arrives.
        await(() -> list.getAdapter() != null);
        return list;
    }

    private static String title(RecyclerView list, int position) throws InterruptedException {
        return rowText(list, position, R.id.tvTitle);
    }

    /**
     * Builds push data; an id of 0 leaves NotificationId out entirely, while the other values stay
     * fixed so titles and command codes can be checked.
     */
    private static Map<String, String> push(int notificationId) {
        Map<String, String> data = new HashMap<>();
        if (notificationId != 0) {
            data.put("NotificationId", String.valueOf(notificationId));
        }
        data.put("NotificationTypeId", "1");
        data.put("SenderId", "1");
        data.put("Title", "Class suspension");
        data.put("Message", "No classes tomorrow.");
        data.put("CommandCode", "UT");
        return data;
    }

    private static Notification posted(int id) {
        // Returns what was posted to the system NotificationManager under the given id, or null if
        // nothing was.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void homeListsTheFirstPageNewestFirst() throws Exception {
        RecyclerView list = feed(signIn("msantos", "santos123"));
        // A first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Tuition due", title(list, 0));
        assertEquals("Laboratory fee", title(list, 1));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView list = feed(signIn("msantos", "santos123"));
        // Reaching the last row, index 9, loads the next page, bringing the count to 12.
        list.scrollToPosition(9);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Welcome back", title(list, 11));
    }

    @Test
    public void anEmptyFirstPageSaysNoRecordFoundUntilAPushArrives() throws Exception {
        JSONArray notifications = portal.data.getJSONArray("Notifications");
        // Dropping the entry at index 12 leaves this account's first page empty.
        notifications.remove(12);
        MainActivity main = signIn("jreyes", "reyes123");
        await(() -> text(main.findViewById(R.id.lvLoadingMore), R.id.tvLoadingText).equals("No record found."));

        // Added before the push so the feed finds notification 14 when it reloads.
        notifications.put(new JSONObject().put("NotificationId", 14).put("UserId", 2)
                .put("NotificationDate", "2025-10-02 07:00").put("Title", "Class suspension").put("Message", "No classes tomorrow."));
        // onMessageReceived is called directly with the data rather than through Firebase.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push(14)));
        RecyclerView list = main.findViewById(R.id.rv_home);
        // The loading row hides once the feed has a row.
        await(() -> main.findViewById(R.id.lvLoadingMore).getVisibility() == View.GONE);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Class suspension", title(list, 0));
    }

    @Test
    public void aTappedRowWithAStudentOpensTheBalanceAndOneWithoutDoesNothing() throws Exception {
        MainActivity main = signIn("msantos", "santos123");
        RecyclerView list = feed(main);
        tapRow(list, 2); // Field trip: no student
        // Home is still shown, so the tap opened nothing.
        assertTrue(shown(main) instanceof HomeFragment);
        tapRow(list, 1); // Laboratory fee of Ana
        AccountBalanceF balance = (AccountBalanceF) shown(main);
        // The row passes both the student id and the fee id to the balance screen.
        assertEquals(101, balance.getArguments().getInt("StudentId"));
        assertEquals(12, balance.getArguments().getInt("FeeId"));
    }

    @Test
    public void aPushPutsItsNotificationOnTopAndPostsIt() throws Exception {
        portal.data.getJSONArray("Notifications").put(new JSONObject().put("NotificationId", 14).put("UserId", 1)
                .put("NotificationDate", "2025-10-02 07:00").put("Title", "Class suspension").put("Message", "No classes tomorrow."));
        RecyclerView list = feed(signIn("msantos", "santos123"));

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push(14)));
        // Ten first-page rows plus the pushed one make 11.
        await(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("Class suspension", title(list, 0));
        Notification notification = posted(14);
        assertNotNull(notification);
        // The posted notification's tap opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aPushWithoutNumericIdsPostsWithIdZero() {
        Map<String, String> data = push(0);
        data.remove("NotificationTypeId");
        data.remove("SenderId");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        // Without NotificationId the notification goes up under id 0, and the missing type and
        // sender ids do not stop it.
        assertEquals("Class suspension", shadowOf(posted(0)).getContentTitle());
    }

    @Test
    public void eachPostedNotificationOpensWithItsOwnCommandCode() {
        Map<String, String> balance = push(14);
        balance.put("CommandCode", "BAL");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Two pushes in a row must each keep their own CommandCode extra in their pending intent.
        service.onMessageReceived(new RemoteMessage(balance));
        service.onMessageReceived(new RemoteMessage(push(15)));
        assertEquals("BAL", shadowOf(posted(14).contentIntent).getSavedIntent().getStringExtra("CommandCode"));
        assertEquals("UT", shadowOf(posted(15).contentIntent).getSavedIntent().getStringExtra("CommandCode"));
    }

    @Test
    public void aRefreshedTokenBecomesTheRegistrationKey() {
        UserPref userPref = new UserPref(RuntimeEnvironment.getApplication());
        // An old key is stored first so the refresh has something to replace.
        userPref.updateRegistrationKey("old-token");
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // The stored key must equal the token Firebase now reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), userPref.getLoggedInUser().getRegistrationKey());
    }
}
