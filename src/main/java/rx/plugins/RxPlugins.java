/*
 * Optional hooks for replacing schedulers: initScheduler gets a scheduler from a Callable, either
 * calling it directly or handing it to initHandler, and wrapScheduler passes a scheduler through
 * schedulerHandler when that is set. Each handler field is volatile and is read once per call into
 * a local, so a concurrent change cannot swap the handler between the null check and its use.
 */
package rx.plugins;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

import io.reactivex.functions.Function;

public final class RxPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> initHandler;
    private static volatile Function<Scheduler, Scheduler> schedulerHandler;

    /**
     * Checked exceptions from the handler are rethrown unchecked through Exceptions.propagate;
     * runtime exceptions and errors pass through as they are.
     */
    static <T, R> R applyHandler(Function<T, R> handler, T value) {
        try {
            return handler.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
    // 定义Callable处理器相关方法
    static Scheduler applyCallableHandler(
            Function<Callable<Scheduler>, Scheduler> handler, Callable<Scheduler> value) {
        Scheduler scheduler = applyHandler(handler, value);
        // A handler that returns null is turned into a NullPointerException here rather than
        // handed to the caller.
        if (scheduler == null)
            throw new NullPointerException("Scheduler Callable returned null");
        return scheduler;
    }

    static Scheduler callScheduler(Callable<Scheduler> schedulerCallable) {
        Scheduler scheduler;
        try {
            scheduler = schedulerCallable.call();
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
        // Same null rule as for a handler, applied to the Callable's own result.
        if (scheduler == null)
            throw new NullPointerException("Scheduler Callable returned null");
        return scheduler;
    }

    public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");

        Function<Callable<Scheduler>, Scheduler> f = initHandler;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        // The handler receives the Callable uncalled, so it decides whether the default scheduler
        // is ever created.
        return applyCallableHandler(f, defaultScheduler);
    }
    // 定义通用处理器相关方法
    public static Scheduler wrapScheduler(Scheduler actualScheduler) {
        Objects.requireNonNull(actualScheduler, "scheduler == null");

        Function<Scheduler, Scheduler> wrap = schedulerHandler;
        if (wrap == null) {
            return actualScheduler;
        }
        return applyHandler(wrap, actualScheduler);
    }
}
