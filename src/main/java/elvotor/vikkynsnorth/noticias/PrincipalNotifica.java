package elvotor.vikkynsnorth.noticias;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.news.NotificationNewsFragment;

/**
 * The main screen opened from a news notification, showing the pending news page over it.
 */
public class PrincipalNotifica extends Principal {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.frameLayout, new NotificationNewsFragment());
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }
}
