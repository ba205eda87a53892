/*
 * Wraps an ORMLite Dao for NavigationNode rows keyed by UUID and runs the fixed queries the
 * navigation tree needs: visible root nodes, a node by id, visible children (all of them or a
 * capped number, sorted by title), visible favorites and the visible FEED node. Instances come
 * only from create, which also passes the AppComponent on to BaseDao. The query methods catch
 * SQLException, print it and return null. For single-row lookups, null can therefore mean either a
 * failure or no match. deleteByGroupId alone lets SQLException reach the caller.
 */
package data.navigation;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.NavigationNode;

import di.AppComponent;
import database.BaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NavigationNodeDao extends BaseDao<NavigationNode, UUID>
{
    /**
     * The injected ORMLite Dao that every query here runs through; getDao hands the same object
     * out for queries this class does not cover.
     */
    private Dao<NavigationNode, UUID> dao;

    private NavigationNodeDao(Dao<NavigationNode, UUID> dao, AppComponent appComponent)
    {
        super(appComponent);
        this.dao = dao;
    }

    public static NavigationNodeDao create(Dao<NavigationNode, UUID> dao, AppComponent appComponent)
    {
        return new NavigationNodeDao(dao, appComponent);
    }

    public List<NavigationNode> findVisibleRootNodes()
    {
        try
        {
            // ORMLite applies or/and left to right, so this reads (hidden = false OR hidden IS
            // NULL) AND parentId IS NULL. Rows with no hidden value therefore still count as
            // visible roots.
            return dao.queryBuilder()
                    .where()
                    .eq("hidden", Boolean.FALSE)
                    .or()
                    .isNull("hidden")
                    .and()
                    .isNull("parentId")
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public Dao<NavigationNode, UUID> getDao()
    {
        return dao;
    }

    /**
     * Removes the stored nodes of the group (groupId is stored as text).
     */
    public void deleteByGroupId(UUID groupId) throws SQLException
    {
        DeleteBuilder<NavigationNode, UUID> deleteBuilder = dao.deleteBuilder();
        // String.valueOf turns a null groupId into the text "null" instead of throwing.
        deleteBuilder.where().eq("groupId", String.valueOf(groupId));
        deleteBuilder.delete();
    }

    public NavigationNode findByNodeId(UUID nodeId)
    {
        try
        {
            // queryForFirst returns null when no row matches, the same value returned after a
            // caught SQLException.
            return dao.queryBuilder()
                    .where()
                    .eq("nodeId", nodeId)
                    .queryForFirst();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public List<NavigationNode> findVisibleChildren(UUID parentNodeId)
    {
        try
        {
            // Unlike findVisibleRootNodes, a row whose hidden column is null does not match
            // eq(false), so such rows are left out of the children.
            return dao.queryBuilder()
                    .orderBy("title", true)
                    .where()
                    .eq("hidden", Boolean.FALSE)
                    .and()
                    .eq("parentId", parentNodeId)
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public List<NavigationNode> findChildrenLimited(UUID parentNodeId, Long limit)
    {
        try
        {
            return dao.queryBuilder()
                    .orderBy("title", true)
                    .limit(limit)
                    .where()
                    .eq("hidden", Boolean.FALSE)
                    .and()
                    .eq("parentId", parentNodeId)
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<NavigationNode> findFavorites()
    {
        try
        {
            return (ArrayList<NavigationNode>) dao.queryBuilder()
                    .orderBy("title", true)
                    .where()
                    .eq("hidden", Boolean.FALSE)
                    .and()
                    .eq("favoriteNode", Boolean.TRUE)
                    .query();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public NavigationNode findFeedNode()
    {
        try
        {
            return dao.queryBuilder()
                    .where()
                    .eq("hidden", Boolean.FALSE)
                    .and()
                    .eq("nodeType", "FEED")
                    .queryForFirst();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
