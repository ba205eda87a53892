package app.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Group members stored through ORMLite (one row per group and user). Lookups print an
 * SQLException and return null; writes pass it on.
 */
public class GroupMemberDao extends BaseDao<ModelGroupMember, String> {

    private final Dao<ModelGroupMember, String> dao;

    private GroupMemberDao(Dao<ModelGroupMember, String> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static GroupMemberDao create(Dao<ModelGroupMember, String> dao, AppComponent component) {
        return new GroupMemberDao(dao, component);
    }

    public Dao<ModelGroupMember, String> getDao() {
        return dao;
    }

    /**
     * Unexecuted query for the user's row in the group.
     */
    public Where<ModelGroupMember, String> queryByIds(UUID groupId, UUID userId) throws SQLException {
        return dao.queryBuilder().where().eq("groupId", groupId).and().eq("userId", userId);
    }

    public ModelGroupMember getGroupMember(UUID groupId, UUID userId) {
        try {
            return queryByIds(groupId, userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelGroupMember getGroupMember(ModelGroup group, UUID userId) {
        return getGroupMember(group.getGroupId(), userId);
    }

    /**
     * The group's members by name.
     */
    public List<ModelGroupMember> getGroupMembers(UUID groupId) {
        try {
            return dao.queryBuilder()
                    .orderBy("userName", true)
                    .where()
                    .eq("groupId", groupId)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The group's members other than the logged-in user, by name; its callers put that user's own
     * row first.
     */
    public List<ModelGroupMember> getGroupMembers(ModelGroup group) {
        List<ModelGroupMember> members = getGroupMembers(group.getGroupId());
        if (members != null) {
            UUID me = ApplicationFile.getInstance().getSession().getLoggedInUserId();
            members.removeIf(member -> member.getUserId().equals(me));
        }
        return members;
    }

    /**
     * The group's members that have the role, by name.
     */
    public List<ModelGroupMember> findMembersByRole(ModelGroup group, String role) {
        try {
            return dao.queryBuilder()
                    .orderBy("userName", true)
                    .where()
                    .eq("groupId", group.getGroupId())
                    .and()
                    .eq("role", role)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The group's ADMIN and SUPERADMIN members.
     */
    public List<ModelGroupMember> getAdmins(UUID groupId) {
        try {
            return dao.queryBuilder()
                    .orderBy("userName", true)
                    .where()
                    .eq("groupId", groupId)
                    .and()
                    .in("role", "ADMIN", "SUPERADMIN")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public long countMembers(ModelGroup group) {
        try {
            return dao.queryBuilder().where().eq("groupId", group.getGroupId()).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The user's rows in every group.
     */
    public ArrayList<ModelGroupMember> findByUserId(UUID userId) {
        try {
            return (ArrayList<ModelGroupMember>) dao.queryBuilder().where().eq("userId", userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveGroupMember(ModelGroupMember member) {
        try {
            dao.createOrUpdate(member);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one column of the member's row to value; the member object itself is not changed.
     * The writes below print an SQLException and go on.
     */
    public void updateField(ModelGroupMember member, String column, Object value) {
        try {
            UpdateBuilder<ModelGroupMember, String> updateBuilder = dao.updateBuilder();
            updateBuilder.updateColumnValue(column, new SelectArg(value));
            updateBuilder.where().eq("groupId", member.getGroupId()).and().eq("userId", member.getUserId());
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void removeMember(UUID groupId, UUID userId) {
        try {
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId).and().eq("userId", userId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void removeGroupMembers(UUID groupId) {
        try {
            DeleteBuilder<ModelGroupMember, String> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("groupId", groupId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
