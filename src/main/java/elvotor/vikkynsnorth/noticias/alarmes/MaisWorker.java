/*
 * Checks a stored link during a background worker run and loads its content when it differs from
 * the link already notified. doWork starts a prefetch task and asks the c_2 loader to fetch the
 * link. The b_2 listener copies title, description, link and author into fields and into the
 * static last* values, and launches ImageDownloadTask for the first image. When at least ten
 * minutes have passed, either doWork or the image task's onPostExecute records the time and calls
 * showNotification. showNotification picks a custom image layout when notificationBitmap is set
 * and a big-text layout otherwise, and all static fields are shared across every instance and the
 * image task.
 */
package elvotor.vikkynsnorth.noticias.alarmes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import elvotor.vikkynsnorth.noticias.AppPrefs;
import elvotor.vikkynsnorth.noticias.R;
import elvotor.vikkynsnorth.noticias.RegistrationCheckTask;
import elvotor.vikkynsnorth.noticias.SplashNotifica;
import elvotor.vikkynsnorth.noticias.TimeActivity;

import y7.a_2;
import y7.b_2;
import y7.c_2;

public class MaisWorker extends Worker {
    private String link;
    private String title;
    private String description;
    private String author;
    /**
     * These fields are static, so every instance and the image task see the latest values written
     * by the listener or showNotification.
     */
    public static String lastLink = "";
    public static String lastTitle = "";
    public static String lastDescription = "";
    public static String lastImageUrl = "";
    /**
     * notificationBitmap decides which layout showNotification uses. Only a successful download
     * sets it, and the listener's b method clears it.
     */
    public static Bitmap previewBitmap, notificationBitmap;
    public static String packageLabel = "";
    private Bitmap[] previewBitmaps;
    Context appContext;
    String logTag = "MaisWorker";
    private int imageIndex = 0, attempts = 0;
    private boolean ready;
    private c_2 contentLoader;
    private NotificationManager notificationManager;
    private b_2 loadListener = new b_2() {
        @Override
        public void a(a_2 result, boolean isNull) {
            // Only a non-null result with a non-empty c() string starts an image download.
            // previewBitmaps gets one slot per entry in e(), but only the first entry is
            // downloaded.
            if (!isNull && !result.c().equals("")) {
                previewBitmaps = new Bitmap[result.e().size()];
                if (result.e().size() > 0) {
                    new MaisWorker.ImageDownloadTask().execute((String) result.e().get(0));
                    lastImageUrl = (String) result.e().get(0);

                }
            }

            // The text fields are copied whether or not a download started, and are mirrored into
            // the static last* fields that showNotification and the image task read.
            title = result.f();
            description = result.b();
            link = result.g();
            author = result.a();
            lastLink = link;
            lastTitle = title;
            lastDescription = description;

        }

        @Override
        public void b() {
            // Resets per-item state before a new load: the image array and index, both static
            // bitmaps and the ready flag. All four text fields are set to empty strings rather
            // than null.
            previewBitmaps = null;
            imageIndex = 0;
            previewBitmap = null;
            notificationBitmap = null;
            ready = false;
            title = description = link = author = "";
        }
    };

    public MaisWorker( Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        appContext = context;
    }

    /**
     * Passes the app context to a RegistrationCheckTask and runs it; doWork does not wait for its
     * result.
     */
    private void startFeedPrefetch() {
        RegistrationCheckTask reg = new  RegistrationCheckTask();
        reg.context = appContext;
        reg.execute();
    }

    @Override
    public ListenableWorker.Result doWork() {
        // lastLink and lastTitle are cleared at the start of each run so that values left by an
        // earlier run cannot satisfy the image task's checks.
        packageLabel = appContext.getResources().getString(R.string.meu_pacote);
        lastLink = "";
        lastTitle = "";


        startFeedPrefetch();

        // A post is tried only when a link is stored and it differs from the link recorded as the
        // current notification. For example, stored link A with current notification A skips
        // everything, and the run still reports success.
        if (!TextUtils.isEmpty(AppPrefs.getInstance(appContext).getLink())) {
            if (!AppPrefs.getInstance(appContext).getLink().equals(AppPrefs.getInstance(appContext).getCurrentNotification()) ) {

                lastLink = AppPrefs.getInstance(appContext).getLink();
                contentLoader = new c_2();
                // The listener fills title and link. If it has not run by this check, they are
                // still null or empty, and nothing is stamped or posted here. The image task
                // repeats these checks once its download ends.
                contentLoader.r(loadListener, AppPrefs.getInstance(appContext).getLink());
                // The value from minutesSince for the stored notification hour must be at least
                // 10. A value of 7, for instance, posts nothing in this run.
                long minut = TimeActivity.minutesSince(AppPrefs.getInstance(appContext).getNotificationHour());
                if (minut >= 10 && !(TextUtils.isEmpty(link) || TextUtils.isEmpty(title))) {
                    // The current time is recorded in the pattern yyyy-MM-dd HH:mm:ss and
                    // setNotifica stores Sim, both before the post is made.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date startDate = new Date();
                    AppPrefs.getInstance(appContext).setHoraNotificacao(df.format(startDate));
                    AppPrefs.getInstance(appContext).setNotifica("Sim");
                    showNotification();
                }
            }
        }

        // Success is returned on every path, including when nothing was posted, so WorkManager
        // does not retry this request.
        return ListenableWorker.Result.success();
    }

    /**
     * Copies this instance's text fields into the static last* fields first, so a post always
     * reflects what the listener last set here. An empty link or title posts nothing.
     */
    public void showNotification() {
        lastLink = link;
        lastTitle = title;
        lastDescription = description;

        if (!(TextUtils.isEmpty(lastLink) || TextUtils.isEmpty(lastTitle))) {
            // notificationBitmap is cleared when each item starts loading, so only this item's
            // own picture selects the image layout.
            if (notificationBitmap == null) {
                // On Android O and later, setChannelId below replaces this package-based channel
                // id with the fixed one.
                String CHANNEL_ID = "notify_" + appContext.getResources().getString(R.string.meu_pacote);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, CHANNEL_ID);

                Intent intent = new Intent(appContext, SplashNotifica.class);

                // Request code 0 with no flags, and the intent carries no extras, so
                // SplashNotifica gets no item details from this notification.
                PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,intent,0);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                // The expanded body is the title, a blank line, then the description.
                bigTextStyle.bigText(Html.fromHtml("<strong>" +
                        lastTitle +
                        "</strong>") + "\n\n" + lastDescription);
                bigTextStyle.setBigContentTitle(appContext.getResources().getString(R.string.app_name));
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setSmallIcon(R.mipmap.notificando);
                mBuilder.setColor(appContext.getResources().getColor(R.color.colorPrimary));
                mBuilder.setContentTitle(appContext.getResources().getString(R.string.app_name));
                mBuilder.setContentText(lastTitle);
                mBuilder.setPriority(Notification.PRIORITY_MAX);
                mBuilder.setStyle(bigTextStyle);
                mBuilder.setAutoCancel(true);

                notificationManager = ( NotificationManager )appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Channels exist only from Android O onward. Creating a channel whose id already
                // exists keeps that channel and does not reset its importance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "Your_channel_id";
                    NotificationChannel channel = new NotificationChannel(
                            channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                    mBuilder.setChannelId(channelId);
                }
                // The notification id is always 0, so each post replaces the previous notification
                // instead of adding another.
                notificationManager.notify(0, mBuilder.build());

            } else {
                // Image variant: the downloaded bitmap, title and description fill a custom
                // RemoteViews layout shown inside the system's standard decoration.
                RemoteViews notificationLayout = new RemoteViews(appContext.getPackageName(), R.layout.preview_notification);
                notificationLayout.setImageViewBitmap(R.id.image_post_set, notificationBitmap);
                notificationLayout.setTextViewText(R.id.titulo_notifica, lastTitle);
                notificationLayout.setTextViewText(R.id.text_description, lastDescription);
                String CHANNEL_ID = "notify_" + appContext.getResources().getString(R.string.meu_pacote);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, CHANNEL_ID);
                Intent intent = new Intent(appContext, SplashNotifica.class);
                PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,intent,0);

                mBuilder.setContentIntent(contentIntent);
                mBuilder.setSmallIcon(R.mipmap.notificando);
                mBuilder.setColor(appContext.getResources().getColor(R.color.colorPrimary));
                mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                mBuilder.setCustomContentView(notificationLayout);
                mBuilder.setPriority(Notification.PRIORITY_MAX);
                mBuilder.setAutoCancel(true);
                notificationManager = ( NotificationManager )appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String channelId = "Your_channel_id";
                    NotificationChannel channel = new NotificationChannel(
                            channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                    mBuilder.setChannelId(channelId);
                }
                notificationManager.notify(0, mBuilder.build());
            }
        }
    }

    private final String[] sampleUrls = new String[]{
            "http://vnexpress.net/ "
            ,"http://facebook.com/ "
            ,"http://gmail.com"
            ,"http://goo.gl/jKCPgp",
            "http://www3.nhk.or.jp/",
            "http://habrahabr.ru"
            ,"http://www.youtube.com/watch?v=cv2mjAgFTaI"

            ,"http://vimeo.com/67992157",
            "https://lh6.googleusercontent.com/-aDALitrkRFw/UfQEmWPMQnI/AAAAAAAFOlQ/mDh1l4ej15k/w337-h697-no/db1969caa4ecb88ef727dbad05d5b5b3.jpg"
            ,"http://www.nasa.gov/",
            "http://twitter.com",
            "http://bit.ly/14SD1eR"};


    /**
     * Downloads one image URL off the main thread. On the main thread afterwards, it re-runs the
     * posting decision, because the image can arrive after doWork has already returned.
     */
    class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(String... args) {
            // Any failure is caught and yields null instead of propagating. That covers a
            // malformed URL, a network error, or a stream that BitmapFactory cannot decode.
            Bitmap bitmap = null;
            try {
                URL url = new URL(args[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return  bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            try {
                if (!isCancelled()) {
                    if (image != null) {
                        // A decoded image is stored in both static bitmaps, so the
                        // showNotification call that follows uses the image layout.
                        notificationBitmap = image;
                        previewBitmap = image;
                        previewBitmaps[0] = notificationBitmap;
                        if (!TextUtils.isEmpty(AppPrefs.getInstance(appContext).getLink())) {
                            if (!AppPrefs.getInstance(appContext).getLink().equals(AppPrefs.getInstance(appContext).getCurrentNotification())) {
                                // Unlike doWork, this check reads the static lastLink and
                                // lastTitle, while showNotification posts from this instance's
                                // link and title fields.
                                if (!(TextUtils.isEmpty(lastLink) || TextUtils.isEmpty(lastTitle))) {

                                    long minut = TimeActivity.minutesSince(AppPrefs.getInstance(appContext).getNotificationHour());
                                    if (minut >= 10) {
                                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date startDate = new Date();
                                        AppPrefs.getInstance(appContext).setHoraNotificacao(df.format(startDate));
                                        AppPrefs.getInstance(appContext).setNotifica("Sim");
                                        showNotification();
                                    }
                                }
                            }
                        }

                    } else {
                        // When the download yields null, the same checks still run.
                        // showNotification then chooses by whatever notificationBitmap holds,
                        // since this task did not set it.
                        if (!TextUtils.isEmpty(AppPrefs.getInstance(appContext).getLink())) {
                            if (!AppPrefs.getInstance(appContext).getLink().equals(AppPrefs.getInstance(appContext).getCurrentNotification())) {
                                if (!(TextUtils.isEmpty(lastLink) || TextUtils.isEmpty(lastTitle))) {
                                    long minut = TimeActivity.minutesSince(AppPrefs.getInstance(appContext).getNotificationHour());
                                    if (minut >= 10) {
                                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date startDate = new Date();
                                        AppPrefs.getInstance(appContext).setHoraNotificacao(df.format(startDate));
                                        AppPrefs.getInstance(appContext).setNotifica("Sim");
                                        showNotification();
                                    }
                                }
                            }
                        }



                    }
                }
            } catch (Exception e) {
                // An exception while posting is printed and dropped, and by then the stored
                // notification time has already been updated.
                e.printStackTrace();
            }
        }
    }

}
