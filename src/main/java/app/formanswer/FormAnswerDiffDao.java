/*
 * Records ModelFormAnswerDiff rows through an ORMLite Dao keyed by Long; each row holds an action
 * and a list of diff maps for one chat and form. saveDiff writes a row and then calls trimToLimit.
 * trimToLimit keeps the table near 10000 rows by deleting entries older than the 10000th newest
 * updatedOn. findByHashAndForm reads rows back and replaces a null or empty result with a new
 * empty list.
 */
package app.formanswer;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswerDiff;

import di.AppComponent;
import database.BaseDao;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FormAnswerDiffDao extends BaseDao<ModelFormAnswerDiff, Long> {

    private final Dao<ModelFormAnswerDiff, Long> dao;

    public FormAnswerDiffDao(final Dao<ModelFormAnswerDiff, Long> dao, final AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static FormAnswerDiffDao create(final Dao<ModelFormAnswerDiff, Long> dao, final AppComponent component) {
        return new FormAnswerDiffDao(dao, component);
    }

    /**
     * Builds a fresh row from the chat's id and hash, the form id and the action text, with
     * created and updated times set to now. Trimming runs only when createOrUpdate does not throw.
     */
    public void saveDiff(final Action action, final ModelChat chat, final UUID formId, final ArrayList<HashMap> diffs) {
        try {
            final ModelFormAnswerDiff modelFormAnswerDiff = new ModelFormAnswerDiff();
            modelFormAnswerDiff.setChatId(chat.getChatId());
            modelFormAnswerDiff.setHash(chat.getHashUUID());
            modelFormAnswerDiff.setFormId(formId);
            modelFormAnswerDiff.setAction(action.getActionText());
            modelFormAnswerDiff.setCreatedOn(new Date());
            modelFormAnswerDiff.setDiffList(diffs);
            modelFormAnswerDiff.setUpdatedOn(new Date());


            dao.createOrUpdate(modelFormAnswerDiff);
            trimToLimit();

        } catch (final SQLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The count, the cutoff query and the delete run in one transaction. Example: with 10050 rows,
     * the 10000 newest by updatedOn are fetched and the last of them gives the cutoff. Rows with
     * an earlier updatedOn are deleted, leaving about 10000. Rows that share the cutoff timestamp
     * are kept, so the count can stay slightly above the limit.
     */
    private void trimToLimit() {
        try {
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<TransactionManager>() {
                @Override
                public TransactionManager call() throws Exception {

                    final long LIMIT = 10000;
                    // At exactly 10000 rows the fetched list holds every row, so its last entry is
                    // the oldest and nothing older gets deleted.
                    if (dao.countOf() >= LIMIT) {
                        final List<ModelFormAnswerDiff> modelFormAnswerDiffs = dao.queryBuilder()
                                .orderBy("updatedOn", false)
                                .limit(LIMIT).query();
                        // Guards against an empty result, which would make get(size - 1) fail.
                        if (ValidationUtils.isEmpty(modelFormAnswerDiffs))
                            return null;
                        final ModelFormAnswerDiff modelFormAnswerDiff = modelFormAnswerDiffs.get(modelFormAnswerDiffs.size() - 1);
                        final DeleteBuilder<ModelFormAnswerDiff, Long> deleteBuilder = dao.deleteBuilder();
                        deleteBuilder.where().lt("updatedOn", modelFormAnswerDiff.getUpdatedOn());
                        dao.delete(deleteBuilder.prepare());
                    }
                    return null;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Matches on both hash and formId; a failed query and a query with no matches both return an
     * empty list, never null.
     */
    public List<ModelFormAnswerDiff> findByHashAndForm(final UUID hash, final UUID formId) {
        List<ModelFormAnswerDiff> formAnswerDiffs = null;
        try {
            formAnswerDiffs = dao.queryBuilder().where()
                    .eq("hash", hash)
                    .and()
                    .eq("formId", formId)
                    .query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return ValidationUtils.isNullOrEmpty(formAnswerDiffs) ? new ArrayList<ModelFormAnswerDiff>() : formAnswerDiffs;
    }
}
