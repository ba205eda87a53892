/*
 * Runs work off the main thread with RxJava and delivers the outcome back on the Android main
 * thread. Each execute method builds a Single that calls onStart, hops to a background scheduler
 * to do the work, then hops to the main thread for the success or error callback. Every
 * subscription is added to one CompositeDisposable and removed by release when it ends, so the set
 * holds only tasks still in flight. execute and executeFunction do their work on Schedulers.io(),
 * executeSerial on Schedulers.single(); executeFunction passes the Task's stored input to compute
 * and hands the returned value to onResult.
 */
package rx.tasks;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;

public class RxTaskRunner<I, O> {

    /**
     * Every disposable created by this runner is added here. Each is removed again once its task
     * finishes.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public RxTaskRunner() {
    }

    public RxTaskRunner(CompositeDisposable compositeDisposable) {
    }

    /**
     * Calls onStart, then run, then onSuccess, each stage switched between the schedulers from
     * AndroidSchedulers.mainThread() and Schedulers.io(). The observer's onError hands failures to callback.onError.
     */
    public Disposable execute(SimpleTaskCallback callback) {

        // Single.just throws NullPointerException for a null callback, so a null callback fails on
        // the calling thread before anything is scheduled.
        Disposable disposable = io.reactivex.Single.just(callback)
                .map(new Function<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) {
                        // Runs on the main thread: the mainThread subscribeOn nearest the source
                        // decides where Single.just emits, and the later subscribeOn(io) does not
                        // move it.
                        simpleTaskCallback.onStart();
                        return simpleTaskCallback;
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) throws InterruptedException, ExecutionException {
                        // Any exception thrown by run, checked or not, is caught by RxJava and
                        // delivered to onError.
                        simpleTaskCallback.run();
                        return simpleTaskCallback;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SimpleTaskCallback>() {
                    @Override
                    public void onSuccess(SimpleTaskCallback simpleTaskCallback) {
                        // Release comes before the user callback, so a callback that throws still
                        // leaves the set without this entry.
                        release(this);
                        if (simpleTaskCallback != null) {
                            simpleTaskCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        release(this);
                        // Failures from onStart and from run both arrive here, on the main thread.
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });

        disposables.add(disposable);
        // If the task finished and release ran before this add, release deleted nothing, so the
        // already-disposed entry is removed here.
        if (disposable.isDisposed()) {
            disposables.delete(disposable);
        }

        return disposable;

    }

    /**
     * Same sequence as execute, but run is switched onto Schedulers.single() instead of Schedulers.io().
     */
    public Disposable executeSerial(SimpleTaskCallback callback) {

        // Schedulers.single() is one shared thread, so run bodies from every executeSerial call
        // execute one at a time.
        Disposable disposable = io.reactivex.Single.just(callback)
                .map(new Function<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) {
                        simpleTaskCallback.onStart();
                        return simpleTaskCallback;
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.single())
                .map(new Function<SimpleTaskCallback, SimpleTaskCallback>() {
                    @Override
                    public SimpleTaskCallback apply(SimpleTaskCallback simpleTaskCallback) throws InterruptedException, ExecutionException {
                        // A run that blocks here delays every other executeSerial task waiting
                        // behind it.
                        simpleTaskCallback.run();
                        return simpleTaskCallback;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<SimpleTaskCallback>() {
                    @Override
                    public void onSuccess(SimpleTaskCallback simpleTaskCallback) {
                        release(this);
                        if (simpleTaskCallback != null) {
                            simpleTaskCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        release(this);
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });

        disposables.add(disposable);
        if (disposable.isDisposed()) {
            disposables.delete(disposable);
        }

        return disposable;

    }

    public Disposable executeFunction(Task<I, O> task) {

        Disposable disposable = io.reactivex.Single.just(task)
                .map(new Function<Task<I, O>, Task<I, O>>() {
                    @Override
                    public Task<I, O> apply(Task<I, O> curTask) {
                        // Like onStart in execute, this runs on the main thread.
                        curTask.onStart();
                        return curTask;
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Task<I, O>, io.reactivex.SingleSource<O>>() {
                    @Override
                    public io.reactivex.SingleSource<O> apply(final Task<I, O> curTask) {
                        return io.reactivex.Single.defer(new Callable<io.reactivex.SingleSource<? extends O>>() {
                            @Override
                            public io.reactivex.SingleSource<? extends O> call() {
                                // compute runs on the io thread with the input given to the Task
                                // constructor; a null result makes Single.just throw, which
                                // reaches onError instead of onResult.
                                return io.reactivex.Single.just(curTask.compute(curTask.input));
                            }
                        });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<O>() {
                    @Override
                    public void onSuccess(O returnVal) {
                        release(this);
                        // Delivered on the main thread.
                        task.onResult(returnVal);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        release(this);
                        // Failures from onStart, from compute and from a null result all end here.
                        task.onError(throwable);
                    }
                });

        disposables.add(disposable);
        if (disposable.isDisposed()) {
            disposables.delete(disposable);
        }

        return disposable;

    }

    /**
     * Disposes the finished observer and drops it from the set, so the set does not keep completed
     * tasks.
     */
    private void release(Disposable disposable) {
        disposable.dispose();
        disposables.delete(disposable);
    }

    // -----------------------------------------------------------------------------
    // Interfaces

    interface TaskCallback {

        /**
         * Whatever run throws, including the declared checked exceptions, becomes an onError call.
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
         * Empty default; called on the main thread before run.
         */
        public void onStart() {

        }

        /**
         * Empty default; called on the main thread only after run returns normally.
         */
        public void onSuccess() {

        }

    }

    /**
     * Holds an input fixed at construction that executeFunction passes to compute.
     */
    public abstract static class Task<I, O> implements TaskFunction<I, O> {

        private I input;

        public Task() {
            // A task built without an input gets null as compute's argument.
            this.input = null;
        }

        public Task(I input) {
            this.input = input;
        }

        /**
         * Empty default; called on the main thread before compute.
         */
        public void onStart() {

        }

        /**
         * Empty default; receives compute's non-null result on the main thread.
         */
        public void onResult(O output) {

        }
    }

}
