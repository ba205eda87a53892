package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelNotification;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Push notifications as received, stored through ORMLite and keyed by notificationId, with their processed flag.
 */
public class NotificationDao extends BaseDao<ModelNotification, UUID> {

    private final Dao<ModelNotification, UUID> dao;

    private NotificationDao(Dao<ModelNotification, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static NotificationDao create(Dao<ModelNotification, UUID> dao, AppComponent component) {
        return new NotificationDao(dao, component);
    }

    public Dao<ModelNotification, UUID> getDao() {
        return dao;
    }

    public ModelNotification findNotification(UUID notificationId) {
        try {
            return dao.queryForId(notificationId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True when the notification is stored and marked processed.
     */
    public boolean isHandled(UUID notificationId) {
        ModelNotification notification = findNotification(notificationId);
        return notification != null && notification.isProcessed();
    }

    /**
     * Stores the notification marked processed.
     */
    public void markHandled(ModelNotification notification) throws SQLException {
        notification.setProcessed(true);
        dao.createOrUpdate(notification);
    }

    /**
     * Marks the stored notification processed; false when it is not stored or the update fails.
     */
    public boolean markProcessed(UUID notificationId) {
        try {
            ModelNotification notification = dao.queryForId(notificationId);
            if (notification == null) {
                return false;
            }
            notification.setProcessed(true);
            return dao.update(notification) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
