/*
 * Wraps an ORMLite DAO for ModelForm rows keyed by UUID, offering lookups by form id and group id,
 * group-scoped deletes and role-filtered listings. Each method that goes through the DAO catches
 * SQLException, prints the stack trace and returns null, false or an empty or partial result, so
 * callers must handle those values rather than exceptions. Role-dependent methods let "ADMIN" and
 * "SUPERADMIN" members see admin-only forms, while other members get an extra adminOnly=false
 * filter, and both exclude archived and hidden forms. Listings sort names case-insensitively with
 * SQLite's NOCASE collation. refreshQueryDates recomputes and saves the date windows of a form's
 * search queries.
 */
package app.forms.data;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.FormSearchQuery;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import di.AppComponent;
import database.BaseDao;
import validation.ValidationUtils;

import app.util.DateUtils2;

public class FormDao extends BaseDao<ModelForm, UUID> {

    private final Dao<ModelForm, UUID> dao;

    /**
     * Private, so instances come only from create; the app component goes to BaseDao and the
     * ORMLite DAO is kept for every query here.
     */
    private FormDao(Dao<ModelForm, UUID> dao, AppComponent appComponent) {
        super(appComponent);
        this.dao = dao;
    }

    public static FormDao create(Dao<ModelForm, UUID> dao, AppComponent appComponent) {
        return new FormDao(dao, appComponent);
    }


    /**
     * Loads every row whose formId equals the given form's id and reports whether any came back; a
     * failed query leaves the list null, giving false, and the form itself must be non-null
     * because its id is read first.
     */
    public boolean existsForForm(ModelForm form) {
        List<ModelForm> forms = null;
        try {
            forms =
                    dao.queryBuilder().where().eq("formId", form.getFormId()).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return forms != null && forms.size() > 0;
    }

    public void deleteAdminOnlyByGroup(UUID groupId) {
        try {
            DeleteBuilder<ModelForm, UUID> db = dao.deleteBuilder();
            // Both conditions must hold, so the group's other forms stay; a failure is printed and
            // swallowed, leaving the caller no signal.
            db.where().eq("groupId", groupId).and().eq("adminOnly", true);
            dao.delete((db.prepare()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void deleteByGroup(UUID groupId) {
        {
            try {
                DeleteBuilder<ModelForm, UUID> db = dao.deleteBuilder();
                // Removes every form of the group whatever its flags; on SQLException the rows
                // stay and only a debug log and stack trace are emitted.
                db.where().eq("groupId", groupId);
                dao.delete((db.prepare()));
            } catch (SQLException e) {
                Log.d("rememberTag", "unable to change delete remember tag");
                e.printStackTrace();
            }
        }
    }

    /**
     * Exposes the underlying ORMLite DAO for queries this class does not wrap.
     */
    public Dao<ModelForm, UUID> getDao() {
        return dao;
    }

    /**
     * First row matching formId, or null when none matches or the query fails.
     */
    public ModelForm findByFormId(UUID formId) {
        ModelForm form = null;
        try {
            form = dao.queryBuilder().where().eq("formId", formId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return form;
    }


    public List<ModelForm> listVisibleByGroup(UUID groupId) {
        Log.d("", "");
        try {
            // Only non-hidden forms of the group, ordered by name ignoring case, so "alpha" sorts
            // before "Beta"; archived and admin-only forms are still included, and an SQL failure
            // returns null.
            return dao.queryBuilder()
                    .orderByRaw("name COLLATE NOCASE")
                    .where().eq("groupId", groupId)
                    .and().eq("hidden", false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelForm> listAccessibleByGroup(ModelGroupMember member, UUID groupId) {
        // A null member yields null rather than an empty list, the same result as a failed query.
        if (member != null) {
            try {
                // Role matching is exact and case-sensitive, so a role of "admin" counts as a
                // regular member and gets the adminOnly=false filter.
                if (member.getRole().equals("ADMIN") || member.getRole().equals("SUPERADMIN"))
                    return dao.queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .where()
                            .eq("groupId", groupId)
                            .and().eq("archived", false)
                            .and().eq("hidden", false)
                            .query();
                else
                    return dao.queryBuilder()
                            .orderByRaw("name COLLATE NOCASE")
                            .where()
                            .eq("groupId", groupId)
                            .and().eq("adminOnly", false)
                            .and().eq("archived", false)
                            .and().eq("hidden", false)
                            .query();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<ModelForm> findAccessibleByIds(ModelGroupMember member, UUID groupId, ArrayList<UUID> formIds) {

        ModelForm form;
        // Starts as an empty list, so a null member returns empty, and a failure partway through
        // the loop returns the forms found so far.
        List<ModelForm> forms = new ArrayList<>();
        if (member != null) {
            try {
                if (member.getRole().equals("ADMIN") || member.getRole().equals("SUPERADMIN")) {
                    // One query per id, kept only when ValidationUtils.isValid accepts the result,
                    // so the output follows the order of formIds and can be shorter than it, e.g.
                    // ids [a, b, c] with b hidden can give [a, c].
                    for (UUID formId : formIds) {
                        form = dao.queryBuilder()
                                .orderByRaw("name COLLATE NOCASE")
                                .where()
                                .eq("groupId", groupId)
                                .and().eq("archived", false)
                                .and().eq("hidden", false)
                                .and().in("formId", formId)
                                .queryForFirst();
                        if (ValidationUtils.isValid(form))
                            forms.add(form);
                    }
                } else {
                    for (UUID formId : formIds) {
                        form = dao.queryBuilder()
                                .orderByRaw("name COLLATE NOCASE")
                                .where()
                                .eq("groupId", groupId)
                                .and().eq("adminOnly", false)
                                .and().eq("archived", false)
                                .and().eq("hidden", false)
                                .and().in("formId", formId)
                                .queryForFirst();
                        if (ValidationUtils.isValid(form))
                            forms.add(form);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return forms;
    }

    /**
     * Same lookup as findByFormId, returning the result directly; null when no row matches or on
     * failure.
     */
    public ModelForm findById(UUID formId) {
        try {
            return dao.queryBuilder()
                    .where().eq("formId", formId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * First row belonging to both the group and the form id, or null when none matches or the
     * query fails.
     */
    public ModelForm findByGroupAndFormId(UUID groupId, UUID formId) {
        try {
            return dao.queryBuilder()
                    .where().eq("groupId", groupId)
                    .and().eq("formId", formId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same filter as findByGroupAndFormId but takes the form id first, so call sites must pass
     * arguments in this order.
     */
    public ModelForm findByFormAndGroupId(UUID formId, UUID groupId) {
        try {
            return dao.queryBuilder()
                    .where().eq("formId", formId)
                    .and().eq("groupId", groupId)
                    .queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    public boolean hasAccessibleForm(ModelGroupMember groupMember, UUID groupId) {
        try {
            // A member or role that fails ValidationUtils.isValid gets the stricter non-admin
            // filter instead of an early false; limit(1) stops at the first match since only
            // existence matters.
            if (ValidationUtils.isValid(groupMember) && ValidationUtils.isValid(groupMember.getRole()) && (groupMember.getRole().equals("ADMIN") || groupMember.getRole().equals("SUPERADMIN")))
                return dao.queryBuilder()
                        .orderByRaw("name COLLATE NOCASE")
                        .limit(1L)
                        .where().eq("groupId", groupId)
                        .and().eq("archived", false)
                        .and().eq("hidden", false)
                        .queryForFirst() != null;
            else
                return dao.queryBuilder()
                        .orderByRaw("name COLLATE NOCASE")
                        .limit(1L)
                        .where().eq("groupId", groupId)
                        .and().eq("adminOnly", false)
                        .and().eq("archived", false)
                        .and().eq("hidden", false)
                        .queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * False when the form is missing, not updatable, or the query fails.
     */
    public boolean isUpdatableById(UUID formId) {
        try {
            ModelForm form = dao.queryBuilder()
                    .where().eq("formId", formId)
                    .queryForFirst();
            return form != null && form.isUpdatable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void refreshQueryDates(ModelForm form) {
        // Forms whose query list is null or empty are left untouched.
        if (form.getQueries() != null && form.getQueries().size() > 0)
            for (FormSearchQuery query : form.getQueries()) {
                ArrayList<String> propertyNames = new ArrayList<>();
                // Converts the stored schema to ModelSchema through the shared ObjectMapper once
                // per query; a schema Jackson cannot convert makes convertValue throw, leaving the
                // remaining queries unchanged.
                ModelSchema schema = ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchema.class);
                propertyNames.addAll(schema.getProperties().keySet());

                // The window is computed from the current time and the query's own date range
                // setting; the returned list must hold the start at index 0 and the end at index
                // 1.
                ArrayList<Long> dates = DateUtils2.getDateRange(System.currentTimeMillis(), 0, query.getDateRange());
                query.setStartDate(dates.get(0));
                query.setEndDate(dates.get(1));
                // Each query is saved on its own, so an exception partway leaves earlier queries
                // already updated.
                query.save();
            }
    }
}
