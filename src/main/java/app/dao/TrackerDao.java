package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelTracker;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Location trackers of the groups, stored through ORMLite.
 */
public class TrackerDao extends BaseDao<ModelTracker, UUID> {

    private final Dao<ModelTracker, UUID> dao;

    private TrackerDao(Dao<ModelTracker, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static TrackerDao create(Dao<ModelTracker, UUID> dao, AppComponent component) {
        return new TrackerDao(dao, component);
    }

    public Dao<ModelTracker, UUID> getDao() {
        return dao;
    }

    public ModelTracker findTracker(UUID groupId, UUID trackerId) {
        try {
            return dao.queryBuilder()
                    .where()
                    .eq("groupId", groupId)
                    .and()
                    .eq("trackerId", trackerId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelTracker> getTrackers(UUID groupId) {
        try {
            return dao.queryBuilder().where().eq("groupId", groupId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
