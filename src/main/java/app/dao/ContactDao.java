/*
 * Reads and writes ModelContact rows through an ORMLite Dao keyed by UUID, filtering by type, user
 * id or search text. Most lookups print a SQLException and return null or false instead of
 * throwing. saveContact copies the latest chat's timestamp and preview onto the contact, using the
 * chat DAO from the component, and getColleagues orders by that timestamp. updateContactTypes
 * saves each contact and posts it on the default EventBus.
 */
package app.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;

import de.greenrobot.event.EventBus;
import di.AppComponent;
import database.BaseDao;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import app.util.AppUtils;
import app.util.ChatTextUtils;
import validation.ValidationUtils;

public class ContactDao extends BaseDao<ModelContact, UUID> {

    /**
     * Same instance is returned by both getDao and getContactDao.
     */
    private final Dao<ModelContact, UUID> dao;

    private ContactDao(
            Dao<ModelContact, UUID> dao,
            AppComponent component
    ) {
        super(component);
        this.dao = dao;
    }

    /**
     * Only way to build one, as the constructor is private.
     */
    public static ContactDao create(Dao<ModelContact, UUID> dao, AppComponent component) {
        return new ContactDao(dao, component);
    }

    /**
     * Returns colleagues whose ids are not in the session's excluded ids, newest message first and
     * then by name ignoring case, so "alice" comes before "Bob" when their timestamps are equal.
     * Returns null when there is no session, when the excluded ids are null, or on a SQL failure.
     */
    public List<ModelContact> getColleagues() {
        try {
            if (ApplicationFile.getInstance().getSession() == null) {
                return null;
            }
            if (ApplicationFile.getInstance().getSession().getExcludedIds() != null) {
                return dao.queryBuilder()
                        .orderByRaw("latestMessageTimeStamp desc,  " + ModelContact.NAME + " COLLATE NOCASE")
                        .where()
                        .eq("type", "COLLEAGUE")
                        .and()
                        .notIn("id", ApplicationFile.getInstance().getSession().getExcludedIds())
                        .query();
            }
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return null;
    }

    public Dao<ModelContact, UUID> getDao() {
        return dao;
    }

    /**
     * Builds the lookup but does not run it. The caller executes the returned Where, which is
     * limited to one row and skips SENT_INVITE contacts.
     */
    public Where<ModelContact, UUID> queryByUserId(Context context, UUID userId) throws SQLException {
        return dao
                .queryBuilder()
                .limit(1L)
                .where()
                .eq(ModelContact.USER_ID, userId)
                .and()
                .notIn(ModelContact.TYPE, "SENT_INVITE");
    }

    /**
     * Unlike queryByUserId, this matches contacts of any type, including SENT_INVITE. queryForFirst
     * limits the query to one row itself (a limit set here as well doubles the LIMIT clause).
     */
    public ModelContact findByUserId(UUID userId) throws SQLException {
        return dao
                .queryBuilder()
                .where()
                .eq(ModelContact.USER_ID, userId)
                .queryForFirst();
    }

    /**
     * FRIEND contacts by name; a SQL failure gives null, not an empty list.
     */
    public List<ModelContact> getFriends() {
        try {
            return dao.queryBuilder()
                    .orderBy(ModelContact.NAME, true)
                    .where()
                    .eq("type", "FRIEND")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Every stored contact by name; null on SQL failure.
     */
    public List<ModelContact> getAll() {
        try {
            return dao.queryBuilder().orderBy(ModelContact.NAME, true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Dao<ModelContact, UUID> getContactDao() {
        return dao;
    }

    /**
     * True when a contact of any type has this user id. A SQL failure also returns false, so
     * failure reads as absence.
     */
    public boolean hasContact(UUID userId) {
        try {
            return dao.queryBuilder()
                    .orderBy(ModelContact.NAME, true)
                    .where()
                    .eq(ModelContact.USER_ID, userId)
                    .queryForFirst() != null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Each contact gets the new type and a reformatted phone, is saved, and only then is posted on
     * the default EventBus, one event per contact. An empty set does nothing.
     */
    public void updateContactTypes(HashSet<ModelContact> contacts, String type) {
        for (ModelContact contact : contacts) {
            contact.setType(type);
            contact.setPhone(AppUtils.formatPhoneNumber(contact.getPhone()));
            contact.save();
            EventBus.getDefault().post(contact);
        }
    }

    public List<ModelContact> searchContacts(String term) {
        try {
            // Matches contacts whose name or phone contains the term, leaving out SENT_INVITE.
            // "55" becomes "%55%", an empty term gives "%%", which matches any non-null value, and
            // a null term becomes the text "%null%".
            String searchTerm = "%" + term + "%";
            return dao.queryBuilder()
                    .orderBy(ModelContact.NAME, true)
                    .where()
                    .like(ModelContact.NAME, searchTerm)
                    .or()
                    .like(ModelContact.PHONE, searchTerm)
                    .and()
                    .notIn("type", "SENT_INVITE")
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Contacts without a user id are stored as given. Otherwise the latest chat with that user, if
     * any, supplies the timestamp and the newline-free preview text before storing.
     */
    public void saveContact(ModelContact contact) throws SQLException {
        if (ValidationUtils.isNotNull(contact.getUserId())) {
            try {
                ModelChat chat =
                        getComponent()
                                .getChatDao()
                                .getLatestChatByUserId(contact.getUserId());
                if (ValidationUtils.isNotNull(chat)) {
                    contact.setLatestMessageTimeStamp(
                            chat.getLocalTimestamp()
                    );

                    contact.setLastReceivedMessage(
                            ChatTextUtils.toSpannedNoNewlines(
                                    ChatTextUtils.chatPreviewText(
                                            chat,
                                            contact
                                    )
                            ).toString()
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Inserts or updates by id. Unlike the lookups above, a SQLException here reaches the
        // caller.
        dao.createOrUpdate(contact);
    }
}
