package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelCompanyUserProfile;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * The signed-in user's profile in each company, stored through ORMLite. Lookups print an SQLException and return null.
 */
public class CompanyUserProfileDao extends BaseDao<ModelCompanyUserProfile, UUID> {

    private final Dao<ModelCompanyUserProfile, UUID> dao;

    private CompanyUserProfileDao(Dao<ModelCompanyUserProfile, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static CompanyUserProfileDao create(Dao<ModelCompanyUserProfile, UUID> dao, AppComponent component) {
        return new CompanyUserProfileDao(dao, component);
    }

    public Dao<ModelCompanyUserProfile, UUID> getDao() {
        return dao;
    }

    public List<ModelCompanyUserProfile> getAll() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The user's profile in the company.
     */
    public ModelCompanyUserProfile getProfile(UUID companyId) {
        try {
            return dao.queryBuilder().where().eq("companyId", companyId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
