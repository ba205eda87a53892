package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelMedia;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Media items of the media directories, stored through ORMLite and keyed by mediaId.
 */
public class MediaDao extends BaseDao<ModelMedia, String> {

    private final Dao<ModelMedia, String> dao;

    private MediaDao(Dao<ModelMedia, String> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static MediaDao create(Dao<ModelMedia, String> dao, AppComponent component) {
        return new MediaDao(dao, component);
    }

    public Dao<ModelMedia, String> getDao() {
        return dao;
    }

    public ModelMedia findMedia(UUID mediaId) throws SQLException {
        return dao.queryForId(mediaId.toString());
    }

    public List<ModelMedia> getMediaByDirectoryId(String directoryId) {
        try {
            return dao.queryBuilder().where().eq("directoryId", directoryId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteMedia(String mediaId) throws SQLException {
        dao.deleteById(mediaId);
    }

    /**
     * Stores every media item of the list under the group.
     */
    public void saveAll(List<ModelMedia> mediaList, String groupId) {
        try {
            for (ModelMedia media : mediaList) {
                media.setGroupId(groupId);
                dao.createOrUpdate(media);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
