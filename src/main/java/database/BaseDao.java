package database;

import di.AppComponent;

/**
 * Base of the DAO wrappers: each wraps one ORMLite Dao and keeps the AppComponent that built it,
 * so that it can reach the other DAOs.
 */
public abstract class BaseDao<T, ID> {

    private final AppComponent component;

    protected BaseDao(AppComponent component) {
        this.component = component;
    }

    public AppComponent getComponent() {
        return component;
    }
}
