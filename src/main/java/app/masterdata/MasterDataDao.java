/*
 * Reads master-data rows through an ORMLite DAO. Each query keeps the rows of one masterId,
 * ordered by updatedOn ascending. searchMasterData can also narrow the rows with a JavaScript
 * expression that runs in one JSContext per call. Each row's data keys are bound as globals before
 * the expression runs and are set back to null afterwards. The two find methods print an
 * SQLException and return null, while searchMasterData rethrows it unchecked.
 */
package app.masterdata;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.MasterDataPojo;

import java.util.ArrayList;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import database.BaseDao;
import di.AppComponent;
import util.log.Logger;
import lombok.Lombok;
import lombok.SneakyThrows;
import org.liquidplayer.javascript.JSContext;
import org.liquidplayer.javascript.JSValue;
import validation.ValidationUtils;

public class MasterDataDao extends BaseDao<MasterDataPojo, UUID> {

    private final Dao<MasterDataPojo, UUID> dao;

    private MasterDataDao(Dao<MasterDataPojo, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static MasterDataDao create(Dao<MasterDataPojo, UUID> dao, AppComponent component) {
        return new MasterDataDao(dao, component);
    }

    public Dao<MasterDataPojo, UUID> getDao() {
        return dao;
    }

    /**
     * Synchronized on this DAO instance. If expressionForWhere fails ValidationUtils.isValid, the
     * query result is returned as it is. Otherwise only the rows whose expression result is true
     * are kept, in their original order.
     */
    @SneakyThrows
    public synchronized List<MasterDataPojo> searchMasterData(UUID masterId, String expressionForWhere) {
        List<MasterDataPojo> masterDataPojoList =
                null;
        QueryBuilder<MasterDataPojo, UUID> masterDataPojoQueryBuilder =
                dao.queryBuilder();
        masterDataPojoQueryBuilder.orderBy("updatedOn", true);

        Where<MasterDataPojo, UUID> where = masterDataPojoQueryBuilder.where();
        // What @SneakyThrows makes of these two statements (no annotation processor runs here).
        try {
        where.eq("masterId", masterId);

        masterDataPojoList = where.query();
        } catch (SQLException e) {
            // Rethrows the SQLException unwrapped, so callers get the checked exception even
            // though the method declares none.
            throw Lombok.sneakyThrow(e);
        }

        // Keep only the rows for which the expression, evaluated with the row's values, is true
        if (ValidationUtils.isValid(expressionForWhere)) {


            List<MasterDataPojo> tempMasterDataPojoList = new ArrayList<>();

            // One context is shared by all rows, so a row's values would still be visible when the
            // next row is evaluated unless the loop below resets them.
            JSContext jsContext = new JSContext();

            ArrayList<String> jsonKeyList = new ArrayList<>();

            Logger.debugWithTag("MASTER_ISSUE", "Unfiltered Size: " + String.valueOf(masterDataPojoList.size()));

            int i = 0;

            for (MasterDataPojo masterDataPojo : masterDataPojoList) {

                Logger.debugWithTag("MASTER_ISSUE_ROW", i + "/" + masterDataPojoList.size() + " Row Id: " + masterDataPojo.getRowId());
                i++;

                Set<String> dataSet = masterDataPojo.getData().keySet();

                for (String jsonKeyStr : dataSet) {


                    try {
                        // If binding one key throws, the exception is only printed; the row's
                        // other keys are still bound and the expression still runs.
                        jsContext.property(jsonKeyStr,
                                masterDataPojo.getData().get(jsonKeyStr));

                        // The key is recorded only after property() succeeds, so the reset loop below
                        // touches only keys that were set.
                        jsonKeyList.add(jsonKeyStr);

                    } catch (Exception e) {

                        e.printStackTrace();

                    }
                }

                // The expression's final value decides the row: with data {age: 30} and expression
                // "age > 18", the global age is 30 and the result is true.
                JSValue jsonResult =
                        jsContext.evaluateScript(expressionForWhere);

                // A row is kept only when the result passes isValid and converts to true under
                // JavaScript truthiness.
                if (ValidationUtils.isValid(jsonResult)) {

                    if (jsonResult.toBoolean()) {

                        tempMasterDataPojoList.add(masterDataPojo);
                    }
                }

                // Clear the row's values from the context before the next row
                if (ValidationUtils.isNotEmpty(jsonKeyList)) {
                    for (String jsonKeyStr : jsonKeyList) {
                        jsContext.property(jsonKeyStr, null);
                    }
                }
                // Emptied after each row so the next reset touches only that row's keys.
                jsonKeyList.clear();
            }


            Logger.debugWithTag("MASTER_ISSUE", "Filtered Size: " + String.valueOf(tempMasterDataPojoList.size()));

            return tempMasterDataPojoList;

        }

        // A null query result becomes a new empty list.
        if (masterDataPojoList != null) {
            return masterDataPojoList;
        } else {

            List<MasterDataPojo> emptyList =
                    new ArrayList<>();
            return emptyList;
        }
    }

    /**
     * Returns the first row matching both ids, oldest updatedOn first, or null when nothing
     * matches or the query throws.
     */
    public MasterDataPojo findByMasterIdAndRowId(final UUID masterId, final UUID rowId) {

        try {
            return dao.queryBuilder().orderBy("updatedOn", true).where().eq("masterId", masterId).and().eq("rowId", rowId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uses the same filter and order as searchMasterData but skips the expression step; returns
     * null rather than an empty list if the query throws.
     */
    public List<MasterDataPojo> findByMasterId(final UUID masterId) {

        try {
            return dao.queryBuilder().orderBy("updatedOn", true).where().eq("masterId", masterId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }
}
