package eventbus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's in-process event stream: posted objects go to every current subscriber of
 * toObservable(). Each screen keeps its subscriptions under itself (getSubscriptions) and
 * drops them all with unregister.
 */
public final class AppEventBus {

    private static final AppEventBus INSTANCE = new AppEventBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private AppEventBus() {
    }

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public Observable<Object> toObservable() {
        return subject;
    }

    /**
     * The subscriptions kept for the owner; made on first use.
     */
    public synchronized CompositeDisposable getSubscriptions(Object owner) {
        CompositeDisposable disposables = subscriptions.get(owner);
        if (disposables == null) {
            disposables = new CompositeDisposable();
            subscriptions.put(owner, disposables);
        }
        return disposables;
    }

    /**
     * Ends every subscription kept for the owner.
     */
    public synchronized void unregister(Object owner) {
        CompositeDisposable disposables = subscriptions.remove(owner);
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
