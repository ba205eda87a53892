package rx.plugins;

import io.reactivex.exceptions.Exceptions;

import java.util.Objects;
import java.util.concurrent.Callable;

import rn.r_2;

import vn.h_2;

public final class RxPlugins {
    /**
     * volatile so a handler set on one thread is visible to others. Each method reads it once into
     * a local, so the null check and the call use the same handler.
     */
    private static volatile h_2<Callable<r_2>, r_2> initHandler;
    private static volatile h_2<r_2, r_2> schedulerHandler;

    /**
     * Any throwable from the handler, checked ones included, is rethrown unchecked through
     * Exceptions.propagate.
     */
    static <T, R> R applyHandler(h_2<T, R> handler, T value) {
        try {
            return handler.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }
    // 定义Callable处理器相关方法
    static r_2 applyCallableHandler(
            h_2<Callable<r_2>, r_2> handler, Callable<r_2> value) {
        r_2 scheduler = applyHandler(handler, value);
        // A handler returning null is rejected here rather than left to fail later.
        if (scheduler == null)
            throw new NullPointerException("Scheduler Callable returned null");
        return scheduler;
    }

    static r_2 callScheduler(Callable<r_2> schedulerCallable) {
        r_2 scheduler;
        try {
            scheduler = schedulerCallable.call();
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
        if (scheduler == null)
            throw new NullPointerException("Scheduler Callable returned null");
        return scheduler;
    }

    /**
     * Without an init handler, the default callable is invoked directly. Otherwise the handler
     * receives the callable itself, not its result.
     */
    public static r_2 initScheduler(Callable<r_2> defaultScheduler) {
        Objects.requireNonNull(defaultScheduler, "scheduler == null");

        h_2<Callable<r_2>, r_2> f = initHandler;
        if (f == null) {
            return callScheduler(defaultScheduler);
        }
        return applyCallableHandler(f, defaultScheduler);
    }
    // 定义通用处理器相关方法
    public static r_2 wrapScheduler(r_2 actualScheduler) {
        Objects.requireNonNull(actualScheduler, "scheduler == null");

        h_2<r_2, r_2> wrap = schedulerHandler;
        if (wrap == null) {
            // With no handler the scheduler is returned unchanged.
            return actualScheduler;
        }
        return applyHandler(wrap, actualScheduler);
    }
}
