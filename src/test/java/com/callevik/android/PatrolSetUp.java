package com.callevik.android;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;
import backend.Store;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The start of the tests that begin in a group: the stand-in holds the company Acme and its group
 * Patrol of the type the test class names, of which Asha, who logs in, is a member; the app's
 * background work runs at once until a test lets it go off the main thread.
 */
abstract class PatrolSetUp {

    private final String patrolType;
    BackendServer server;
    Store.Company acme;
    Store.User asha;
    Store.Group patrol;

    PatrolSetUp(String patrolType) {
        this.patrolType = patrolType;
    }

    @Before
    public void startPatrol() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = Backend.start();
        Store store = server.store();
        acme = Home.company(store);
        asha = store.addUser(acme, "Asha", "asha@acme.test", "+14155550123", "secret-pass");
        patrol = store.addGroup(acme, "Patrol");
        patrol.type = patrolType;
        store.addMember(patrol, asha);
    }

    @After
    public void stopPatrol() {
        server.stop();
        RxJavaPlugins.reset();
    }
}
