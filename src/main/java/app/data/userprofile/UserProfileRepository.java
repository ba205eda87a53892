/*
 * Wraps an ORMLite Dao for user profile rows, built only through the static create method, and
 * looks up a profile by company id.
 */
package app.data.userprofile;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelUserProfileSchema;

import java.sql.SQLException;
import java.util.UUID;

import di.AppComponent;
import database.BaseDao;

/**
 * Repository for the user profile.
 */
public class UserProfileRepository extends BaseDao<ModelUserProfileSchema, UUID> {

    private final Dao<ModelUserProfileSchema, UUID> dao;

    private UserProfileRepository(final Dao<ModelUserProfileSchema, UUID> dao, final AppComponent injector) {
        super(injector);
        this.dao = dao;
    }

    public static UserProfileRepository create(final Dao<ModelUserProfileSchema, UUID> dao, final AppComponent injector) {
        return new UserProfileRepository(dao, injector);
    }

    public Dao<ModelUserProfileSchema, UUID> getDao() {
        return dao;
    }

    public ModelUserProfileSchema findByCompanyId(UUID companyId) {
        try {
            // Returns the first row whose companyId column equals the argument, or null when none
            // matches.
            return dao.queryBuilder().where().eq("companyId", companyId).queryForFirst();
        } catch (SQLException e) {
            // A SQLException is printed and then also turned into null, so callers cannot tell a
            // failed query from a missing row.
            e.printStackTrace();
            return null;
        }
    }
}
