package elvotor.vikkynsnorth.noticias.alarmes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import v0.l_2;
import v0.t_2;

/**
 * Each broadcast only enqueues a MaisWorker request. Loading the item and posting the notification
 * both happen in that worker. The context and builder fields are rebuilt on every broadcast.
 */
public class AlarmReceiver extends BroadcastReceiver {

    Context context;
    String logTag = "AlarmReceiver";

    NotificationCompat.Builder notificationBuilder;

    @Override
    public void onReceive(Context c, Intent i) {

        context = c;
        notificationBuilder = new NotificationCompat.Builder(c);
        notificationBuilder.l(true);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        DateFormat df = DateFormat.getDateTimeInstance();
        String dateString = df.format(new Date());
        l_2 mWorkRequest = new l_2.a_2(MaisWorker.class)
                .b();
        t_2.d().c(mWorkRequest);
    }
}
