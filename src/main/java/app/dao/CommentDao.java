package app.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelFilter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Comments stored through ORMLite, keyed by commentId. Lookups print an SQLException and return null.
 */
public class CommentDao extends BaseDao<ModelComment, UUID> {

    private final Dao<ModelComment, UUID> dao;

    private CommentDao(Dao<ModelComment, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static CommentDao create(Dao<ModelComment, UUID> dao, AppComponent component) {
        return new CommentDao(dao, component);
    }

    public Dao<ModelComment, UUID> getDao() {
        return dao;
    }

    public ModelComment getComment(UUID commentId) throws SQLException {
        return dao.queryForId(commentId);
    }

    /**
     * The newest comment on the chat.
     */
    public ModelComment getCommentByChatId(UUID chatId) {
        try {
            return dao.queryBuilder()
                    .orderBy("localTimeStamp", false)
                    .where()
                    .eq("chatId", chatId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Number of comments on the chat.
     */
    public Integer getCommentCount(UUID chatId) throws SQLException {
        return (int) dao.queryBuilder().where().eq("chatId", chatId).countOf();
    }

    /**
     * Number of comments on the post.
     */
    public Integer getCommentCount(String postId) throws SQLException {
        return (int) dao.queryBuilder().where().eq("entityId", postId).countOf();
    }

    /**
     * The comments on the chat or post, by local time (oldest first when ascending).
     */
    public List<ModelComment> getComments(UUID chatId, boolean ascending) {
        try {
            return dao.queryBuilder()
                    .orderBy("localTimeStamp", ascending)
                    .where()
                    .eq("chatId", chatId)
                    .or()
                    .eq("entityId", String.valueOf(chatId))
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The comments on the chat that are still marked unseen.
     */
    public List<ModelComment> getUnseenComments(UUID chatId) {
        try {
            return dao.queryBuilder()
                    .where()
                    .eq("chatId", chatId)
                    .and()
                    .eq("unseen", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The comments on the post that are still marked unseen.
     */
    public List<ModelComment> getUnseenPostComments(UUID postId) {
        try {
            return dao.queryBuilder()
                    .where()
                    .eq("entityId", postId.toString())
                    .and()
                    .eq("unseen", true)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Server time of the newest comment on the chat; 0 when there is none.
     */
    public Long getServerTimeStamp(UUID chatId) {
        try {
            ModelComment comment = dao.queryBuilder()
                    .orderBy("serverTimeStamp", false)
                    .where()
                    .eq("chatId", chatId)
                    .queryForFirst();
            if (comment != null && comment.getServerTimeStamp() != null) {
                return comment.getServerTimeStamp();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Local time of the newest comment on the chat; 0 when there is none.
     */
    public Long getLocalTimeStamp(UUID chatId) {
        try {
            ModelComment comment = dao.queryBuilder()
                    .orderBy("localTimeStamp", false)
                    .where()
                    .eq("chatId", chatId)
                    .queryForFirst();
            if (comment != null && comment.getLocalTimeStamp() != null) {
                return comment.getLocalTimeStamp();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * The group's comments that match the search filters (see ChatDao.addSearchFilters), newest
     * first; empty when the query fails.
     */
    public List<ModelComment> getFilteredComments(UUID groupId, HashMap<String, ModelFilter> filters) {
        try {
            Where<ModelComment, UUID> where = dao.queryBuilder().orderBy("localTimeStamp", false).where();
            where.eq("groupId", groupId);
            int clauses = 1 + ChatDao.addSearchFilters(where, filters, null, "fromUserId", "localTimeStamp", "commentText");
            return (clauses > 1 ? where.and(clauses) : where).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
