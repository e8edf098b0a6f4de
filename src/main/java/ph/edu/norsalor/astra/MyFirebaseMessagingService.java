/*
 * Receives Firebase data messages and copies their string fields into an FCMMessageParcelable. It
 * broadcasts the parcelable under an action named by the TOPIC_NAME string resource, then posts a
 * system notification that opens MainActivity. The payload's notification id serves both as the
 * notification id and as the PendingIntent request code, so messages with the same id replace one
 * another. A message without a data payload produces neither a broadcast nor a notification.
 */
package ph.edu.norsalor.astra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    ServerRequest sr;
    UserPref userPref;
    User user;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> params = remoteMessage.getData();
            // The action and the extra key are the same resource string, so receivers must
            // register for that action and read the extra under that key.
            Intent serviceIntent = new Intent(getApplicationContext().getString(R.string.TOPIC_NAME));
            FCMMessageParcelable parcelable = new FCMMessageParcelable();

            try
            {
                // The command is set before the id is parsed, so it is kept when parsing fails. A
                // missing id or "abc" falls into the catch and gives id 0, while "42" gives 42.
                parcelable.setCommand(params.get("CommandCode"));
                parcelable.setNotificationId(Integer.parseInt(params.get("NotificationId")));
            }
            catch (Exception e)
            {   parcelable.setNotificationId(0);
                e.printStackTrace();
            }
            // A missing or non-numeric NotificationTypeId or SenderId becomes 0 too.
            parcelable.setNotificationTypeId(parseId(params.get("NotificationTypeId")));
            // The remaining fields are copied exactly as received, and a missing key gives null.
            parcelable.setNotificationType(params.get("NotificationType"));
            parcelable.setTitle(params.get("Title"));
            parcelable.setMessage(params.get("Message"));
            parcelable.setContentImage(params.get("ContentImage"));
            parcelable.setNotificationDate(params.get("NotificationDate"));
            parcelable.setSenderId(parseId(params.get("SenderId")));
            parcelable.setSenderName(params.get("SenderName"));
            parcelable.setSenderImage(params.get("SenderImage"));
            parcelable.setReferenceId(params.get("ReferenceId"));
            parcelable.setEncryptContentImage(params.get("EncpContentImage"));
            parcelable.setEncryptSenderImage(params.get("EncpSenderImage"));

            serviceIntent.putExtra(getApplicationContext().getString(R.string.TOPIC_NAME), parcelable);
            // The in-app broadcast goes out before the notification is posted.
            getApplicationContext().sendBroadcast(serviceIntent);
            sendNotification(parcelable);
        }

        // The notification payload is read but not used.
        remoteMessage.getNotification();

    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well. So "17" gives 17, while
     * null, "" and "99999999999" (beyond int range) all give 0.
     */
    private static int parseId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only the command code travels in the tap intent; the rest of the message reaches the app
     * through the broadcast parcelable.
     */
    private void sendNotification(FCMMessageParcelable module) {


        Bundle dataBundle = new Bundle();

        dataBundle.putString("CommandCode", module.getCommand());

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already on top, the intent is delivered to that instance instead of
        // starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(dataBundle);
        // Intents that differ only in extras are equal, so each notification id gets its own
        // request code, and a notification that replaces one of the same id updates the extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, module.getNotificationId() /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The big-text style shows the full message when the notification is expanded, and the
        // content text shows the same message collapsed. Auto-cancel removes the notification once
        // it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_2)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(module.getMessage()))
                .setContentTitle(module.getTitle())
                .setContentText(module.getMessage())
                .setDefaults(Notification.DEFAULT_VIBRATE|Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS|Notification.FLAG_AUTO_CANCEL)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already on screen replaces that notification.
        notificationManager.notify(module.getNotificationId() /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Fetches and decodes an image over HTTP on the calling thread. Any exception, from a
     * malformed URL to a failed read, yields null, and BitmapFactory also returns null for data it
     * cannot decode.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection =
                    (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


}
