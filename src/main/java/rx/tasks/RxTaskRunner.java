package rx.tasks;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import vn.g_2;
import vn.h_2;

/**
 * Builds a reactive chain per call and returns its Disposable. Each disposable is also added to
 * the runner's own composite.
 */
public class RxTaskRunner<I, O> {

    /**
     * Every disposable created by this runner is added here. Nothing in this class removes or
     * clears them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public RxTaskRunner() {
    }

    /**
     * The argument is not stored. The runner keeps its own composite.
     */
    public RxTaskRunner(CompositeDisposable compositeDisposable) {
    }

    /**
     * Calls onStart, then run, then onSuccess, each stage switched between the schedulers from
     * tn.a_2.a() and ao.a_2.c(). The second consumer hands failures to callback.onError.
     */
    public Disposable execute(SimpleTaskCallback callback) {

        Disposable disposable = rn.s_2.e(callback)
                .f(new h_2<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) {
                        simpleTaskCallback.onStart();
                        return simpleTaskCallback;
                    }
                })
                .j(tn.a_2.a())
                .g(ao.a_2.c())
                .f(new h_2<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) throws InterruptedException, ExecutionException {
                        simpleTaskCallback.run();
                        return simpleTaskCallback;
                    }
                })
                .j(ao.a_2.c())
                .g(tn.a_2.a())
                .h(new g_2<SimpleTaskCallback>() {
                    @Override
                    public void accept(SimpleTaskCallback simpleTaskCallback) {
                        if (simpleTaskCallback != null) {
                            simpleTaskCallback.onSuccess();
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });

        disposables.b(disposable);

        return disposable;

    }

    /**
     * Same sequence as execute, but run is switched onto ao.a_2.d() instead of ao.a_2.c().
     */
    public Disposable executeSerial(SimpleTaskCallback callback) {

        Disposable disposable = rn.s_2.e(callback)
                .f(new h_2<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) {
                        simpleTaskCallback.onStart();
                        return simpleTaskCallback;
                    }
                })
                .j(tn.a_2.a())
                .g(ao.a_2.d())
                .f(new h_2<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) throws InterruptedException, ExecutionException {
                        simpleTaskCallback.run();
                        return simpleTaskCallback;
                    }
                })
                .j(ao.a_2.d())
                .g(tn.a_2.a())
                .h(new g_2<SimpleTaskCallback>() {
                    @Override
                    public void accept(SimpleTaskCallback simpleTaskCallback) {
                        if (simpleTaskCallback != null) {
                            simpleTaskCallback.onSuccess();
                        }
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });

        disposables.b(disposable);

        return disposable;

    }

    /**
     * Calls onStart, then compute with the task's input. The result goes to onResult and failures
     * go to task.onError. The input is null when the task was built with the no-argument
     * constructor.
     */
    public Disposable executeFunction(Task<I, O> task) {

        Disposable disposable = rn.s_2.e(task)
                .f(new h_2<Task<I, O>, Task<I, O>>() {
                    @Override
                    public Task<I, O> apply(Task<I, O> curTask) {
                        curTask.onStart();
                        return curTask;
                    }
                })
                .j(tn.a_2.a())
                .g(ao.a_2.c())
                .d(new h_2<Task<I, O>, rn.u_2<O>>() {
                    @Override
                    public rn.u_2<O> apply(final Task<I, O> curTask) {
                        return rn.s_2.c(new Callable<rn.u_2<? extends O>>() {
                            @Override
                            public rn.u_2<? extends O> call() {
                                return rn.s_2.e(curTask.compute(curTask.input));
                            }
                        });
                    }
                })
                .j(ao.a_2.c())
                .g(tn.a_2.a())
                .h(new g_2<O>() {
                    @Override
                    public void accept(O returnVal) {
                        task.onResult(returnVal);
                    }
                }, new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        task.onError(throwable);
                    }
                });

        disposables.b(disposable);

        return disposable;

    }

    // -----------------------------------------------------------------------------
    // Interfaces

    interface TaskCallback {

        /**
         * Declared to throw so the stage calling it can pass these exceptions on to onError.
         */
        void run() throws InterruptedException, ExecutionException;

        void onError(Throwable throwable);

    }

    interface TaskFunction<I, O> {

        O compute(I input);

        void onError(Throwable throwable);
    }

    // -----------------------------------------------------------------------------
    // Abstract Classes

    abstract public static class SimpleTaskCallback implements TaskCallback {

        /**
         * onStart and onSuccess do nothing unless overridden.
         */
        public void onStart() {

        }

        public void onSuccess() {

        }

    }

    public abstract static class Task<I, O> implements TaskFunction<I, O> {

        /**
         * Set only by a constructor, and passed to compute by executeFunction.
         */
        private I input;

        public Task() {
            this.input = null;
        }

        public Task(I input) {
            this.input = input;
        }

        public void onStart() {

        }

        public void onResult(O output) {

        }
    }

}
