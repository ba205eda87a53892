package threads;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads that run at the given Android thread priority (Process.THREAD_PRIORITY_*; 10 is
 * THREAD_PRIORITY_BACKGROUND).
 */
public class PrioritizedThreadFactory implements ThreadFactory {

    private final int threadPriority;

    public PrioritizedThreadFactory(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(threadPriority);
                runnable.run();
            }
        });
    }
}
