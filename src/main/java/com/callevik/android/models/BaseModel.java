package com.callevik.android.models;

import com.callevik.android.database.SPOrmliteHelper;
import com.callevik.android.ui.base.ApplicationFile;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.sql.SQLException;

/**
 * The base of the models kept in the app's OrmLite database: each can delete (and its
 * subclasses save) its own row through the DAO of its class.
 */
public abstract class BaseModel {

    /** The DAO of this model's table, from the app's database helper. */
    @SuppressWarnings("unchecked")
    protected <T> Dao<T, Object> dao() throws SQLException {
        return DaoManager.createDao(SPOrmliteHelper.getInstance(ApplicationFile.getInstance()).getConnectionSource(),
                (Class<T>) getClass());
    }

    /** Deletes this model's row (matched on its id). SQL errors are rethrown unchecked. */
    @SuppressWarnings("unchecked")
    public void delete() {
        try {
            dao().delete(this);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /** Inserts this model, or updates the row with its id. SQL errors are rethrown unchecked. */
    @SuppressWarnings("unchecked")
    protected void createOrUpdateRow() {
        try {
            dao().createOrUpdate(this);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
