package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelMedia;
import com.j256.ormlite.stmt.DeleteBuilder;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Media directories of the groups, stored through ORMLite (one row per directory and group).
 */
public class MediaDirectoryDao extends BaseDao<ModelMediaDirectory, String> {

    private final Dao<ModelMediaDirectory, String> dao;

    private MediaDirectoryDao(Dao<ModelMediaDirectory, String> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static MediaDirectoryDao create(Dao<ModelMediaDirectory, String> dao, AppComponent component) {
        return new MediaDirectoryDao(dao, component);
    }

    public Dao<ModelMediaDirectory, String> getDao() {
        return dao;
    }

    public ModelMediaDirectory findDirectory(UUID directoryId, UUID groupId) {
        try {
            return dao.queryBuilder()
                    .where()
                    .eq("directoryId", directoryId.toString())
                    .and()
                    .eq("groupId", groupId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The directory's row in any group.
     */
    public ModelMediaDirectory getDirectory(UUID directoryId) {
        try {
            return dao.queryBuilder().where().eq("directoryId", directoryId.toString()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelMediaDirectory> getDirectoriesByGroupId(UUID groupId) {
        try {
            return dao.queryBuilder().where().eq("groupId", groupId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the directory's rows in every group.
     */
    public void deleteDirectory(UUID directoryId) throws SQLException {
        DeleteBuilder<ModelMediaDirectory, String> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("directoryId", directoryId.toString());
        deleteBuilder.delete();
    }

    /**
     * Removes the media stored in the directory.
     */
    public void deleteDirectoryMedia(UUID directoryId) throws SQLException {
        Dao<ModelMedia, String> mediaDao = getComponent().getMediaDao().getDao();
        DeleteBuilder<ModelMedia, String> deleteBuilder = mediaDao.deleteBuilder();
        deleteBuilder.where().eq("directoryId", directoryId.toString());
        deleteBuilder.delete();
    }
}
