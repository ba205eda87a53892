package schedulers;

import java.util.concurrent.Executor;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The RxJava schedulers the presenters subscribe and observe on: io() for blocking work (network,
 * database, files), ui() for the Android main thread.
 */
public class SchedulerProvider {

    public SchedulerProvider() {
    }

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }

    public Scheduler ioThread() {
        return io();
    }

    public Scheduler uiThread() {
        return ui();
    }

    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler from(Executor executor) {
        return Schedulers.from(executor);
    }
}
