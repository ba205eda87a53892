package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelQuickFilter;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Saved quick filters, stored through ORMLite.
 */
public class QuickFilterDao extends BaseDao<ModelQuickFilter, UUID> {

    private final Dao<ModelQuickFilter, UUID> dao;

    private QuickFilterDao(Dao<ModelQuickFilter, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static QuickFilterDao create(Dao<ModelQuickFilter, UUID> dao, AppComponent component) {
        return new QuickFilterDao(dao, component);
    }

    public Dao<ModelQuickFilter, UUID> getDao() {
        return dao;
    }

    public ModelQuickFilter getQuickFilterById(UUID quickFilterId) {
        try {
            return dao.queryForId(quickFilterId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The quick filters saved from the group's search or owned by the group, by name.
     */
    public List<ModelQuickFilter> getQuickFilters(UUID groupId) {
        try {
            return dao.queryBuilder().orderBy("name", true).where().eq("groupId", groupId).or().eq("ownerId", groupId.toString()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
