/*
 * Dispatches lifecycle events to an AppOpenManager. Calls with onAny set do nothing, an
 * f.a.ON_START event calls mReceiver.onStart, and any other event is ignored.
 */
package games.cg.ads;

import androidx.lifecycle.d;
import androidx.lifecycle.f;
import androidx.lifecycle.j;
import androidx.lifecycle.o;

public class AppOpenManager_LifecycleAdapter implements d {

    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(j owner, f.a event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == f.a.ON_START) {
            // With a logger, onStart runs only if logger.a("onStart", 1) returns true; without
            // one, it always runs.
            if (!hasLogger || logger.a("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
