/*
 * Stores ModelFormAnswerVersion snapshots holding the full answer and chat objects, through an
 * ORMLite Dao keyed by Long. saveVersion looks up a row by chatId and action text, reuses it if
 * found or creates one, and then calls trimToLimit. trimToLimit caps the table near 100 rows by
 * updatedOn. When no action is passed, an edit action for the logged-in user from the
 * ApplicationFile session is used. findByHashAndForm returns matching versions or an empty list.
 */
package app.formanswer;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.Action;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerVersion;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;
import database.BaseDao;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FormAnswerVersionDao extends BaseDao<ModelFormAnswerVersion, Long> {

    private final Dao<ModelFormAnswerVersion, Long> dao;

    public FormAnswerVersionDao(final Dao<ModelFormAnswerVersion, Long> dao, final AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static FormAnswerVersionDao create(final Dao<ModelFormAnswerVersion, Long> dao, final AppComponent component) {
        return new FormAnswerVersionDao(dao, component);
    }

    /**
     * The action parameter is not final because a null action is replaced before use. The chat
     * must not be null, since reading its id throws a NullPointerException that the catch block
     * does not handle.
     */
    public void saveVersion(Action action, final ModelChat chat, final ModelFormAnswer modelFormAnswer) {
        if (action == null) {
            action = Action.getEditActionButton(ApplicationFile.getInstance().getSession().getLoggedInUserId(),
                    ApplicationFile.getInstance().getApplicationContext());
        }

        try {
            //Check if version with the action already exists

            ModelFormAnswerVersion modelFormAnswerVersion =
                    dao.queryBuilder()
                            .where()
                            .eq("chatId", chat.getChatId())
                            .and()
                            .eq("action", action.getActionText())
                            .queryForFirst();

            // Identity fields and createdOn are set only for a new row, so a reused row keeps its
            // original creation time and form id. A null answer leaves formId unset.
            if (modelFormAnswerVersion == null) {
                modelFormAnswerVersion = new ModelFormAnswerVersion();
                modelFormAnswerVersion.setChatId(chat.getChatId());
                modelFormAnswerVersion.setHash(chat.getHashUUID());
                if (ValidationUtils.isNotNull(modelFormAnswer))
                    modelFormAnswerVersion.setFormId(modelFormAnswer.getFormId());
                modelFormAnswerVersion.setAction(action.getActionText());
                modelFormAnswerVersion.setCreatedOn(new Date());
            }

            // Answer, chat and updatedOn are refreshed on both paths, so repeating an action for a
            // chat overwrites the earlier snapshot instead of adding a new one.
            modelFormAnswerVersion.setModelFormAnswer(modelFormAnswer);
            modelFormAnswerVersion.setModelChat(chat);
            modelFormAnswerVersion.setUpdatedOn(new Date());

            // ORMLite's createOrUpdate inserts or updates depending on whether the row's id is
            // already stored.
            dao.createOrUpdate(modelFormAnswerVersion);

            // Runs only after a successful write; a SQLException skips trimming.
            trimToLimit();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same pruning as the diff table, with a limit of 100. Example: at 130 rows, the
     * 100th newest updatedOn becomes the cutoff and every older row is deleted. Ties at the cutoff
     * survive, and at exactly 100 rows nothing is removed.
     */
    private void trimToLimit() {
        try {
            TransactionManager.callInTransaction(dao.getConnectionSource(), new Callable<TransactionManager>() {
                @Override
                public TransactionManager call() throws Exception {

                    final long LIMIT = 100;
                    if (dao.countOf() >= LIMIT) {
                        final List<ModelFormAnswerVersion> modelFormAnswerVersions = dao.queryBuilder()
                                .orderBy("updatedOn", false)
                                .limit(LIMIT).query();
                        if (ValidationUtils.isEmpty(modelFormAnswerVersions))
                            return null;
                        final ModelFormAnswerVersion modelFormAnswerVersion = modelFormAnswerVersions.get(modelFormAnswerVersions.size() - 1);
                        final DeleteBuilder<ModelFormAnswerVersion, Long> deleteBuilder = dao.deleteBuilder();
                        deleteBuilder.where().lt("updatedOn", modelFormAnswerVersion.getUpdatedOn());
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
     * Matches on both hash and formId; an empty or failed query returns a new empty list instead
     * of null. Versions saved with a null answer have no formId and are not found here.
     */
    public List<ModelFormAnswerVersion> findByHashAndForm(final UUID hash, final UUID formId) {
        List<ModelFormAnswerVersion> formAnswerDiffs = null;
        try {
            formAnswerDiffs = dao.queryBuilder().where()
                    .eq("hash", hash)
                    .and()
                    .eq("formId", formId)
                    .query();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return ValidationUtils.isNullOrEmpty(formAnswerDiffs) ? new ArrayList<ModelFormAnswerVersion>() : formAnswerDiffs;
    }
}
