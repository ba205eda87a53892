package app.dao;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ReportData;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;

/**
 * Report data of the report nodes, stored through ORMLite.
 */
public class ReportDataDao extends BaseDao<ReportData, String> {

    private final Dao<ReportData, String> dao;

    private ReportDataDao(Dao<ReportData, String> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static ReportDataDao create(Dao<ReportData, String> dao, AppComponent component) {
        return new ReportDataDao(dao, component);
    }

    public Dao<ReportData, String> getDao() {
        return dao;
    }

    public ReportData getReport(String reportId) {
        try {
            return dao.queryForId(reportId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ReportData> getReportsByNodeId(UUID nodeId) {
        try {
            return dao.queryBuilder().where().eq("nodeId", nodeId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
