/*
 * Process-wide entry point for binding to services. getInstance lazily creates one
 * ConnectionManagerImpl on the application context, and getHandlerThread lazily starts a shared
 * background HandlerThread. Both are guarded by the same lock. bindService packs its string, int
 * and flag arguments into a ConnectionKey and hands it to the subclass's bindInternal.
 */
package client.internal;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public abstract class ConnectionManager {
    /**
     * Guards instance and handlerThread, so concurrent first calls create only one of each.
     */
    private static final Object lock = new Object();
    private static ConnectionManagerImpl instance;
    static HandlerThread handlerThread;
    private static int minVersionCode = 4225;
    private static boolean useHandlerThread;

    public static ConnectionManager getInstance(Context context) {
        synchronized (lock) {
            // Uses the application context so the shared instance does not hold on to an Activity.
            // The looper comes from the shared handler thread when useHandlerThread is set, and
            // otherwise from the context's main looper.
            if (instance == null) {
                instance = new ConnectionManagerImpl(context.getApplicationContext(),
                        useHandlerThread ? getHandlerThread().getLooper() : context.getMainLooper());
            }
        }
        return instance;
    }

    public static HandlerThread getHandlerThread() {
        synchronized (lock) {
            HandlerThread thread = handlerThread;
            if (thread != null)
                return thread;
            // The thread is started before it is returned because HandlerThread.getLooper returns
            // null for a thread that is not alive. The second argument is the thread priority.
            handlerThread = new HandlerThread("GoogleApiHandler", 9);
            handlerThread.start();
            return handlerThread;
        }
    }

    public final void bindService(String componentName, String packageName, int baseServiceId,
                                  ServiceConnection connectionCallback, String tag, boolean exported) {
        // Equal arguments produce equal keys, which lets the implementation recognise repeat
        // bindings to the same service.
        bindInternal(new ConnectionKey(componentName, packageName, baseServiceId, exported),
                connectionCallback, tag);
    }

    protected abstract void bindInternal(ConnectionKey connectionKey,
                                    ServiceConnection serviceConnection, String str);

    /**
     * Returns the static value set at initialisation. No code shown here changes it.
     */
    public static int getMinVersionCode() {
        return minVersionCode;
    }

    protected abstract boolean bindWithExecutor(ConnectionKey connectionKey,
                                                ServiceConnection serviceConnection, String str,
                                                Executor executor);
}
