/*
 * Keeps the app's string settings in one private preferences file, reached through a single shared
 * instance. Each getter returns "" for a key never written, and each setter writes one key with
 * apply, so the new value can be read at once while the disk write finishes in the background.
 * Some getter and setter names differ for the same key: getCurrentNotification pairs with
 * setNotificaAtual, and getNotificationHour with setHoraNotificacao.
 */
package elvotor.vikkynsnorth.noticias;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    private static AppPrefs instance;
    private final SharedPreferences prefs;

    /**
     * Uses the application context, so the instance held in the static field keeps no activity
     * alive.
     */
    private AppPrefs(Context context) {
        prefs = context.getApplicationContext()
                .getSharedPreferences("AppPrefsFile", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot each build an instance; only the first caller's context
     * is used, and later contexts are ignored.
     */
    public static synchronized AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public String getRegistro() {
        return prefs.getString("ZYREGISTRO", "");
    }


    public void setRegistro(String newRegistro) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ZYREGISTRO", newRegistro);
        editor.apply();
    }

    public String getLink() {
        return prefs.getString("ZYLINK", "");
    }

    public void setLink(String newLink) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ZYLINK", newLink);
        editor.apply();
    }

    public String getNotifica() {
        return prefs.getString("ZYNOTIFICA", "");
    }

    public void setNotifica(String newNotifica) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ZYNOTIFICA", newNotifica);
        editor.apply();
    }

    public String getCurrentNotification() {
        return prefs.getString("ZYNOTIFICA_ATUAL", "");
    }

    public void setNotificaAtual(String newNotificaAtual) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ZYNOTIFICA_ATUAL", newNotificaAtual);
        editor.apply();
    }

    public String getNotificationHour() {
        return prefs.getString("ZYHORANOTIFICACAO", "");
    }

    public void setHoraNotificacao(String newNotificaHora) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("ZYHORANOTIFICACAO", newNotificaHora);


        editor.apply();
    }


    /**
     * The app-open ad code stores its close time here, in the pattern yyyy-MM-dd HH:mm:ss.
     */
    public void setHoraEntrada(String newHoraEntrada) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("ZYHORAENTRADA", newHoraEntrada);


        editor.apply();
    }


    public void setControle(String newControle) {
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("ZYCONTROLE", newControle);


        editor.apply();
    }



}
