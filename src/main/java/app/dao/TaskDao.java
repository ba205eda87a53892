package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.dto.ModelTask;

import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Tasks stored through ORMLite in the task table, keyed by taskId.
 */
public class TaskDao extends BaseDao<ModelTask, UUID> {

    private final Dao<ModelTask, UUID> dao;

    private TaskDao(Dao<ModelTask, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static TaskDao create(Dao<ModelTask, UUID> dao, AppComponent component) {
        return new TaskDao(dao, component);
    }

    public Dao<ModelTask, UUID> getDao() {
        return dao;
    }

    public ModelTask getTaskById(UUID taskId) throws SQLException {
        return dao.queryForId(taskId);
    }

    /**
     * The group's tasks created by the signed-in user.
     */
    public List<ModelTask> getCreatedByMe(UUID groupId) throws SQLException {
        return dao.queryBuilder()
                .where()
                .eq(ModelTask.GROUP_ID, groupId)
                .and()
                .eq(ModelTask.CREATED_BY, ApplicationFile.getInstance().getSession().getLoggedInUserId().toString())
                .query();
    }

    /**
     * Every task of the group.
     */
    public List<ModelTask> getAll(UUID groupId) throws SQLException {
        return dao.queryBuilder().where().eq(ModelTask.GROUP_ID, groupId).query();
    }
}
