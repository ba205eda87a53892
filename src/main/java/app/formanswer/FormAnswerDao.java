/*
 * Stores and queries ModelFormAnswer rows through an ORMLite Dao keyed by UUID. Writes go through
 * save or saveIfValid: each updates the row when the answerId already exists and inserts it
 * otherwise. The finders build where-clauses on the hash, answerId, formId, groupId and createdBy
 * columns. Each method catches its database exception itself, prints it and returns null, except
 * findLatest, which returns a default answer. Callers must therefore check for null rather than
 * catch exceptions. Instances come from the static create factory because the constructor is
 * private.
 */
package app.formanswer;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;

import di.AppComponent;
import database.BaseDao;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormAnswerDao extends BaseDao<ModelFormAnswer, UUID> {

    private final Dao<ModelFormAnswer, UUID> dao;

    private FormAnswerDao(final Dao<ModelFormAnswer, UUID> dao, final AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static FormAnswerDao create(final Dao<ModelFormAnswer, UUID> dao, final AppComponent component) {
        return new FormAnswerDao(dao, component);
    }

    /**
     * Upserts by answerId: update when a row with that id exists, create otherwise. A SQLException
     * is logged and swallowed, so the caller cannot tell whether the write failed.
     */
    public void save(final ModelFormAnswer modelFormAnswer) {

        try {
            if (dao.idExists(modelFormAnswer.getAnswerId()))
                dao.update(modelFormAnswer);
            else
                dao.create(modelFormAnswer);

            Log.d("formAnswer", "form answers inserted");
        } catch (final SQLException e) {
            e.printStackTrace();
            Log.d("formAnswer", "unable to insert form answer");
        }
    }

    /**
     * Same upsert as save, but it does nothing when the answer or its answerId is null. It writes
     * nothing to Log on success or failure.
     */
    public void saveIfValid(final ModelFormAnswer modelFormAnswer) {
        if (ValidationUtils.isNotNull(modelFormAnswer)
                && ValidationUtils.isNotNull(modelFormAnswer.getAnswerId())) {
            try {
                if (dao.idExists(modelFormAnswer.getAnswerId()))
                    dao.update(modelFormAnswer);
                else
                    dao.create(modelFormAnswer);
            } catch (final SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exposes the wrapped ORMLite Dao so callers can run queries that this class does not provide.
     */
    public Dao<ModelFormAnswer, UUID> getDao() {
        return dao;
    }

    public ArrayList<ModelFormAnswer> findAll() {
        try {
            // The List from queryForAll is cast to ArrayList; null is returned only after a
            // SQLException.
            return (ArrayList) dao.queryForAll();
        } catch (final SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the first row whose hash column equals the argument, or null when none matches or
     * the query throws.
     */
    public ModelFormAnswer findByHash(final String hash) {
        try {
            return dao.queryBuilder().where()
                    .eq("hash", hash)
                    .queryForFirst();
        } catch (final SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public ModelFormAnswer findByAnswerId(final UUID answerId) {
        try {
            return dao.queryBuilder().where()
                    .eq("answerId", answerId)
                    .queryForFirst();
        } catch (final SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Looks up only by the summary's answerId; formId and groupId are not used here, unlike in
     * deleteBySummary.
     */
    public ModelFormAnswer findBySummary(final ModelFormAnswerSummary summary) {
        try {
            return dao.queryBuilder().where()
                    .eq("answerId", summary.getAnswerId())
                    .queryForFirst();
        } catch (final SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Deletes the first row matching answerId, formId and groupId together, and does nothing when
     * no row matches. The result is null whether or not a row was deleted.
     */
    public ModelFormAnswer deleteBySummary(final ModelFormAnswerSummary summary) {
        try {
            final ModelFormAnswer modelFormAnswer;
            modelFormAnswer = dao.queryBuilder().where()
                    .eq("answerId", summary.getAnswerId())
                    .and()
                    .eq("formId", summary.getFormId())
                    .and()
                    .eq("groupId", summary.getGroupId())
                    .queryForFirst();

            if (modelFormAnswer != null) {
                dao.delete(modelFormAnswer);
            }

        } catch (final SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns every row for formId, or null when the query throws.
     */
    public List<ModelFormAnswer> findByFormId(final UUID formId) {
        try {
            return dao.queryBuilder().where()
                    .eq("formId", formId)
                    .query();
        } catch (final SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Ordering by createdOnTimeStamp descending makes queryForFirst return the newest answer for
     * that form and creator. The default answer is built up front but returned only when the query
     * throws. An empty result still returns null.
     */
    public ModelFormAnswer findLatest(final UUID formId, final UUID accountId) {
        final ModelFormAnswer  defaultAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId();
        try {
            return dao.queryBuilder()
                    .orderBy("createdOnTimeStamp", false)
                    .where()
                    .eq("formId", formId)
                    .and()
                    .eq("createdBy", accountId)
                    .queryForFirst();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return defaultAnswer;
    }


}
