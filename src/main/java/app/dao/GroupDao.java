package app.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ActivityChatScreen;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.PaymentCallback;
import app.holders.GroupHolder;
import app.holders.GroupMembership;
import app.util.AppUtils;
import database.BaseDao;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import retrofit2.Response;

/**
 * Groups stored through ORMLite, keyed by groupId. Lookups print an SQLException and return null;
 * saves pass it on.
 */
public class GroupDao extends BaseDao<ModelGroup, UUID> {

    private final Dao<ModelGroup, UUID> dao;

    private GroupDao(Dao<ModelGroup, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static GroupDao create(Dao<ModelGroup, UUID> dao, AppComponent component) {
        return new GroupDao(dao, component);
    }

    public Dao<ModelGroup, UUID> getDao() {
        return dao;
    }

    /** The stored group, or null: none is stored, or no id (a direct chat has no group). */
    public ModelGroup getGroup(UUID groupId) {
        try {
            return groupId == null ? null : dao.queryForId(groupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unexecuted query for the group's row.
     */
    public Where<ModelGroup, UUID> queryGroup(UUID groupId) throws SQLException {
        return dao.queryBuilder().where().eq("groupId", groupId);
    }

    /**
     * Every group, newest message first.
     */
    public ArrayList<ModelGroup> getAllGroups() {
        try {
            return (ArrayList<ModelGroup>) dao.queryBuilder()
                    .orderBy("latestMessageTimeStamp", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ModelGroup> findGroupsByCompany(String companyId) {
        try {
            return (ArrayList<ModelGroup>) dao.queryBuilder()
                    .orderBy("latestMessageTimeStamp", false)
                    .where()
                    .eq("companyId", UUID.fromString(companyId))
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts the group or replaces the row with its groupId; an SQLException is printed.
     */
    public void saveGroup(ModelGroup group) {
        saveGroup(group, false);
    }

    /**
     * As saveGroup(group); notify also tells the Dao's observers that the table changed.
     */
    public void saveGroup(ModelGroup group, boolean notify) {
        try {
            saveGroup(group, notify, false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts or replaces the group; notify tells the Dao's observers that the table changed,
     * post posts the saved group on the default EventBus.
     */
    public void saveGroup(ModelGroup group, boolean notify, boolean post) throws SQLException {
        dao.createOrUpdate(group);
        if (notify) {
            dao.notifyChanges();
        }
        if (post) {
            EventBus.getDefault().post(group);
        }
    }

    /**
     * Downloads the group from the server and stores it, then posts it as GroupMembership and
     * GroupHolder. The progress the screen shows is dismissed either way; a failure asks the screen
     * again (showGroupNotFound).
     */
    public void fetchGroup(ModelGroup group, final ActivityChatScreen screen) {
        ApiClient.enqueueWithResponseCallback(ApiClient.getInstance().createService(GroupApi.class).getGroup(group.getGroupId()), new PaymentCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                AppUtils.dismissProgressOnUiThread();
                ModelGroup fetched = ApplicationFile.getInstance().getObjectMapper().convertValue(response.body().getResponse(), ModelGroup.class);
                try {
                    saveGroup(fetched, true, false);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new GroupMembership(fetched, false));
                EventBus.getDefault().post(new GroupHolder(fetched));
            }

            @Override
            public void onError(Throwable throwable) {
                AppUtils.dismissProgressOnUiThread();
                screen.showGroupNotFound();
            }

            @Override
            public void onComplete(Response<SPResult> response) {
                AppUtils.dismissProgressOnUiThread();
                screen.showGroupNotFound();
            }
        });
    }
}
