package injection;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide holder of the app's shared helpers reached outside injection; for now the thread
 * that background work (such as the notification sync) runs on.
 */
public class AppInjector {

    private static AppInjector instance;

    private final SchedulerUtils schedulerUtils = new SchedulerUtils();

    public static synchronized AppInjector getInstance() {
        if (instance == null) {
            instance = new AppInjector();
        }
        return instance;
    }

    public SchedulerUtils getSchedulerUtils() {
        return schedulerUtils;
    }

    /** The executors background work is scheduled on. */
    public static class SchedulerUtils {

        private final Executor backgroundThread = Executors.newSingleThreadExecutor();

        /** One thread, so background tasks run one after another in the order given. */
        public Executor getBackgroundThread() {
            return backgroundThread;
        }
    }
}
