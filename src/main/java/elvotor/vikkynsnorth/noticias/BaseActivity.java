/*
 * Each screen that extends this runs the six w7.a_2 calls, a through f in that order, right after
 * the framework onCreate.
 */
package elvotor.vikkynsnorth.noticias;

import android.os.Bundle;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        w7.a_2.a(this);
        w7.a_2.b(this);
        w7.a_2.c(this);
        w7.a_2.d(this);
        w7.a_2.e(this);
        w7.a_2.f(this);
    }
}
