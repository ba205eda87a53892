package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelAlert;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Alerts shown in the notification list, stored through ORMLite.
 */
public class AlertDao extends BaseDao<ModelAlert, UUID> {

    private final Dao<ModelAlert, UUID> dao;

    private AlertDao(Dao<ModelAlert, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static AlertDao create(Dao<ModelAlert, UUID> dao, AppComponent component) {
        return new AlertDao(dao, component);
    }

    public Dao<ModelAlert, UUID> getDao() {
        return dao;
    }

    public ModelAlert getAlertById(UUID alertId) {
        try {
            return dao.queryForId(alertId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The newest alerts, at most limit of them.
     */
    public List<ModelAlert> getLatestAlerts(long limit) {
        try {
            return dao.queryBuilder().orderBy("createdOn", false).limit(limit).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The newest alerts created before createdOn, at most limit of them.
     */
    public List<ModelAlert> getAlertsBefore(long createdOn, long limit) {
        try {
            return dao.queryBuilder().orderBy("createdOn", false).limit(limit).where().lt("createdOn", createdOn).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The alerts created after createdOn, newest first.
     */
    public List<ModelAlert> getAlertsAfter(long createdOn) {
        try {
            return dao.queryBuilder().orderBy("createdOn", false).where().gt("createdOn", createdOn).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
