package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.TrackerData;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Location points recorded for the trackers, stored through ORMLite until they are sent.
 */
public class TrackerDataDao extends BaseDao<TrackerData, UUID> {

    private final Dao<TrackerData, UUID> dao;

    private TrackerDataDao(Dao<TrackerData, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static TrackerDataDao create(Dao<TrackerData, UUID> dao, AppComponent component) {
        return new TrackerDataDao(dao, component);
    }

    public Dao<TrackerData, UUID> getDao() {
        return dao;
    }
}
