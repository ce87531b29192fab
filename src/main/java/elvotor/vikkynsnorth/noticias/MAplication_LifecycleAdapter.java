package elvotor.vikkynsnorth.noticias;

import androidx.lifecycle.i_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.r_2;

/**
 * Forwards only ON_START to onMoveToForeground. It does nothing when onAnyCalled is true. With a
 * logger present, the target is called only if logger.a returns true for that method name.
 */
public class MAplication_LifecycleAdapter implements androidx.lifecycle.f_2 {

    final MAplication target;



    MAplication_LifecycleAdapter(MAplication target) {

        this.target = target;

    }



    @Override

    public void a(m_2 owner, i_2.b_2 event, boolean onAnyCalled, r_2 logger) {

        boolean __hasLogger = logger != null;

        if (onAnyCalled) {

            return;

        }

        if (event == i_2.b_2.ON_START) {

            if (!__hasLogger || logger.a("onMoveToForeground", 1)) {

                target.onMoveToForeground();

                return;

            }

        }

    }

}
