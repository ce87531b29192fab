package elvotor.vikkynsnorth.noticias;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards only ON_START to onMoveToForeground. It does nothing when onAnyCalled is true. With a
 * logger present, the target is called only if logger.approveCall returns true for that method name.
 */
public class MAplication_LifecycleAdapter implements GeneratedAdapter {

    final MAplication target;



    MAplication_LifecycleAdapter(MAplication target) {

        this.target = target;

    }



    @Override

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAnyCalled, MethodCallsLogger logger) {

        boolean __hasLogger = logger != null;

        if (onAnyCalled) {

            return;

        }

        if (event == Lifecycle.Event.ON_START) {

            if (!__hasLogger || logger.approveCall("onMoveToForeground", 1)) {

                target.onMoveToForeground();

                return;

            }

        }

    }

}
