/*
 * Handles an alarm broadcast by queuing one MaisWorker run through WorkManager. The feed check and
 * any notification therefore happen in the worker, not in the receiver.
 */
package elvotor.vikkynsnorth.noticias.alarmes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

public class AlarmReceiver extends BroadcastReceiver {

    Context context;
    String logTag = "AlarmReceiver";

    NotificationCompat.Builder notificationBuilder;

    @Override
    public void onReceive(Context c, Intent i) {

        context = c;
        notificationBuilder = new NotificationCompat.Builder(c);
        notificationBuilder.setAutoCancel(true);
        OneTimeWorkRequest mWorkRequest = new OneTimeWorkRequest.Builder(MaisWorker.class)
                .build();
        // Each broadcast enqueues a new one-time request, and nothing here merges repeated alarms
        // into one run.
        WorkManager.getInstance().enqueue(mWorkRequest);
    }
}
