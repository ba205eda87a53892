package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.SPNewsFeedModel;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Feed posts of the feed nodes, stored through ORMLite.
 */
public class NewsFeedDao extends BaseDao<SPNewsFeedModel, String> {

    private final Dao<SPNewsFeedModel, String> dao;

    private NewsFeedDao(Dao<SPNewsFeedModel, String> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static NewsFeedDao create(Dao<SPNewsFeedModel, String> dao, AppComponent component) {
        return new NewsFeedDao(dao, component);
    }

    public Dao<SPNewsFeedModel, String> getDao() {
        return dao;
    }

    public SPNewsFeedModel findPost(String nodeId, String postId) throws SQLException {
        return dao.queryBuilder()
                .where()
                .eq("nodeId", nodeId)
                .and()
                .eq("postId", postId)
                .queryForFirst();
    }
}
