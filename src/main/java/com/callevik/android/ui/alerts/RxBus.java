/*
 * Process-wide event bus: post pushes any object into one PublishSubject that subscribers read
 * through observable(). Disposables are grouped per owner key so that unregister drops an owner's
 * subscriptions together.
 */
package com.callevik.android.ui.alerts;

import java.util.HashMap;
import java.util.Objects;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxBus {
    private static RxBus instance;
    /**
     * A PublishSubject delivers only events posted after a subscriber joins; earlier posts are not
     * replayed.
     */
    private final PublishSubject<Object> subject = PublishSubject.create();
    private final HashMap<Object, Object> disposables = new HashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    public void post(Object object) {
        this.subject.onNext(object);
    }

    public CompositeDisposable disposableFor(Object object) {
        Objects.requireNonNull(object, "Object to register must not be null.");
        // One composite per key, created on first request; keys match by equals and hashCode.
        if (this.disposables.get(object) == null) {
            this.disposables.put(object, new CompositeDisposable());
        }
        return (CompositeDisposable) this.disposables.get(object);
    }

    public Observable<Object> observable() {
        return this.subject;
    }

    public void unregister(Object object) {
        if (this.disposables.get(object) != null) {
            CompositeDisposable subscription = (CompositeDisposable) this.disposables.get(object);
            subscription.dispose();
            // Removing the disposed composite gives the next disposableFor call a fresh one, since
            // a disposed composite disposes anything added to it.
            this.disposables.remove(object);
        }
    }
}
