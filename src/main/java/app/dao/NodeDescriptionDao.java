package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelNodeDescription;

import java.sql.SQLException;
import java.util.List;

import database.BaseDao;
import di.AppComponent;

/**
 * Description lines of navigation node tiles, stored through ORMLite.
 */
public class NodeDescriptionDao extends BaseDao<ModelNodeDescription, Long> {

    private final Dao<ModelNodeDescription, Long> dao;

    private NodeDescriptionDao(Dao<ModelNodeDescription, Long> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static NodeDescriptionDao create(Dao<ModelNodeDescription, Long> dao, AppComponent component) {
        return new NodeDescriptionDao(dao, component);
    }

    public Dao<ModelNodeDescription, Long> getDao() {
        return dao;
    }

    /**
     * The descriptions stored for nodeId, in the order they were stored.
     */
    public List<ModelNodeDescription> getByNodeId(java.util.UUID nodeId) {
        try {
            return dao.queryBuilder().orderBy("id", true).where().eq("nodeId", nodeId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
