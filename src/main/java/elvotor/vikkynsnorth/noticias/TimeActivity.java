package elvotor.vikkynsnorth.noticias;

import android.content.Context;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Read once when the class is initialized. It is null if MAplication.onCreate has not run yet.
     */
    public static Context appContext = MAplication.getAppContext();
    /**
     * Whole minutes since dateString, in "yyyy-MM-dd HH:mm:ss" and the default time zone. For
     * example, 2 h 5 min 40 s ago gives 125. Empty or unreadable input uses a fixed fallback
     * timestamp.
     */
    public static long minutesSince(String dateString) {
        String dataEntrada = dateString;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            if (TextUtils.isEmpty(dateString)) {
                dataEntrada = "2021-06-22 15:37:50";
            }
            date = formatter.parse(dataEntrada);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unreadable stamp counts as an empty one.
            return minutesSince("");
        }
        Date currentDate = new Date();
        long diff = currentDate.getTime() - date.getTime();

        long minutos = diff / 1000 / 60;
        return minutos;
    }
}
