/*
 * Turns each incoming push message that has a notification part into a system notification.
 * showNotification records a marker under FCMMSG in the default preferences. It builds a
 * notification whose tap opens Splash with the data "picture" value as an extra, and adds that
 * picture as a big image when it can be downloaded. It makes sure the channel exists before
 * posting.
 */
package elvotor.vikkynsnorth.noticias;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Counts notifications shown by this service instance; it feeds the badge number and starts
     * again from 0 whenever the service is recreated.
     */
    private int notificationId = 0;

    private void saveMessage(String fullMessage) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FCMMSG", fullMessage);
        editor.apply();
    }

    private void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {

        Bundle mBundle = new Bundle();
        mBundle.putString("picture", data.get("picture"));

        // Only the marker "*" is stored, not any of the message content.
        saveMessage("*");

        Intent intent = new Intent(this, Splash.class);
        intent.putExtras(mBundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
        // notification replaces the extras of the previous one.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)) // default notification sound
                .setContentIntent(pIntent)
                .setContentInfo("Hello")
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.notificando))
                .setColor(this.getColor(R.color.colorAccent))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setNumber(++notificationId)
                .setSmallIcon(R.mipmap.notificando);
        // The picture is fetched on the calling thread before posting, and FCM calls
        // onMessageReceived off the main thread. On an IOException the stack trace is logged and
        // the notification goes out without the big image.
        try {
            String picture_url = data.get("picture");
            if(picture_url != null && !"".equals(picture_url) ) {
                URL url = new URL(picture_url);
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                mBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(notification.getBody())
                );
            }
        } catch(IOException e) {
            e.printStackTrace();
        }




        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Channels exist only from Android 8.0, and creating one whose id already exists does not
        // add a second channel. The vibration pattern alternates off and on durations in ms,
        // starting with a 100 ms wait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            CharSequence name = "FCM";
            String description = "Firebase Cloud Messaging";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(getString(R.string.notification_channel_id), name, importance);
            mChannel.setDescription(description);
            // Configure the notification channel.
            mChannel.setShowBadge(true);
            mChannel.canShowBadge();
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            mNotificationManager.createNotificationChannel(mChannel);}


        // The fixed id 0 makes each notification replace the one before instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }

    @Override
    public void  onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A data-only message carries no title or text to show.
        if (remoteMessage.getNotification() != null) showNotification(remoteMessage.getNotification(), remoteMessage.getData());



    }
}
