package app.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelFilter;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.holders.ChatCarrier;
import app.holders.ChatCarrierAlt;
import database.BaseDao;
import di.AppComponent;
import eventbus.AppEventBus;

/**
 * Chats stored through ORMLite, keyed by chatId. Lists come newest first (localTimestamp
 * descending). Lookups print an SQLException and return null; writes pass it on.
 */
public class ChatDao extends BaseDao<ModelChat, UUID> {

    private final Dao<ModelChat, UUID> dao;

    private ChatDao(Dao<ModelChat, UUID> dao, AppComponent component) {
        super(component);
        this.dao = dao;
    }

    public static ChatDao create(Dao<ModelChat, UUID> dao, AppComponent component) {
        return new ChatDao(dao, component);
    }

    public Dao<ModelChat, UUID> getDao() {
        return dao;
    }

    /**
     * Tells the observers registered on the Dao (list adapters) that the chat table changed.
     */
    public void notifyContentChange() {
        dao.notifyChanges();
    }

    public ModelChat getChat(UUID chatId) {
        try {
            return dao.queryForId(chatId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelChat getChatByHash(String hash) {
        try {
            return dao.queryBuilder().where().eq("hash", hash).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean chatExists(UUID chatId) {
        try {
            return dao.idExists(chatId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Inserts the chat or replaces the row with its chatId.
     */
    public void saveChat(ModelChat chat) {
        saveChat(chat, true);
    }

    /**
     * As saveChat(chat); notify also tells the Dao's observers that the table changed, and the
     * open chat lists through the app bus: a new row as ChatCarrier, a changed one as
     * ChatCarrierAlt. An SQLException is printed and the chat is left unsaved.
     */
    public void saveChat(ModelChat chat, boolean notify) {
        Dao.CreateOrUpdateStatus status;
        try {
            status = dao.createOrUpdate(chat);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        if (notify) {
            dao.notifyChanges();
            AppEventBus.getInstance().post(status.isCreated() ? new ChatCarrier(chat) : new ChatCarrierAlt(chat));
        }
    }

    public void deleteChat(ModelChat chat) throws SQLException {
        dao.delete(chat);
    }

    public void deleteByGroupId(UUID groupId) throws SQLException {
        DeleteBuilder<ModelChat, UUID> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("groupId", groupId);
        deleteBuilder.delete();
    }

    public List<ModelChat> getAllChats() {
        try {
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelChat> getChatsForGroup(UUID groupId) throws SQLException {
        return queryByGroupId(groupId).query();
    }

    public List<ModelChat> getChatsForGroup(ModelGroup group) throws SQLException {
        return getChatsForGroup(group.getGroupId());
    }

    public List<ModelChat> getChatsForContact(UUID userId) {
        try {
            return queryByUserId(userId).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<ModelChat> getChatsForContact(ModelContact contact) {
        return getChatsForContact(contact.getUserId());
    }

    /**
     * Draft chats of the group made from the form with this name.
     */
    public ArrayList<ModelChat> getChatsForForm(UUID groupId, String formName) {
        try {
            return (ArrayList<ModelChat>) dao.queryBuilder()
                    .orderBy("localTimestamp", false)
                    .where()
                    .eq("groupId", groupId)
                    .and()
                    .eq("formName", formName)
                    .and()
                    .eq("status", ModelChat.STATUS_DRAFT)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ModelChat getLatestGroupChat(UUID groupId) throws SQLException {
        return queryByGroupId(groupId).queryForFirst();
    }

    /**
     * The newest direct chat sent to or received from the user.
     */
    public ModelChat getLatestChatByUserId(UUID userId) {
        try {
            return queryByUserId(userId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unexecuted query of the group's chats, newest first.
     */
    public Where<ModelChat, UUID> queryByGroupId(UUID groupId) throws SQLException {
        return dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .where()
                .eq("groupId", groupId);
    }

    /**
     * Unexecuted query of the direct chats (no group) sent to or received from the user, newest
     * first.
     */
    public Where<ModelChat, UUID> queryByUserId(UUID userId) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .where();
        return where.and(where.isNull("groupId"),
                where.or(where.eq("toUserId", userId), where.eq("fromUserId", userId)));
    }

    /**
     * Unexecuted query of the direct chats between the two users, newest first.
     */
    public Where<ModelChat, UUID> queryDirectChats(UUID toUserId, UUID fromUserId) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .where();
        return where.and(where.isNull("groupId"),
                where.or(where.and(where.eq("toUserId", toUserId), where.eq("fromUserId", fromUserId)),
                        where.and(where.eq("toUserId", fromUserId), where.eq("fromUserId", toUserId))));
    }

    /**
     * One page of the user's direct chats older than before, newest first.
     */
    public Where<ModelChat, UUID> queryUserChatsPage(UUID userId, long pageSize, long before) throws SQLException {
        QueryBuilder<ModelChat, UUID> queryBuilder = dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .limit(pageSize);
        Where<ModelChat, UUID> where = queryBuilder.where();
        return where.and(where.isNull("groupId"),
                where.or(where.eq("toUserId", userId), where.eq("fromUserId", userId)),
                where.lt("localTimestamp", before));
    }

    /**
     * One page of the group's chats older than before, newest first.
     */
    public Where<ModelChat, UUID> queryGroupChatsPage(UUID groupId, long pageSize, long before) throws SQLException {
        return dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .limit(pageSize)
                .where()
                .eq("groupId", groupId)
                .and()
                .lt("localTimestamp", before);
    }

    /**
     * The user's direct chats from since on, newest first.
     */
    public Where<ModelChat, UUID> queryUserChatsSince(UUID userId, long since) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .where();
        return where.and(where.isNull("groupId"),
                where.or(where.eq("toUserId", userId), where.eq("fromUserId", userId)),
                where.ge("localTimestamp", since));
    }

    /**
     * The group's chats from since on, newest first.
     */
    public Where<ModelChat, UUID> queryGroupChatsSince(UUID groupId, long since) throws SQLException {
        return dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .where()
                .eq("groupId", groupId)
                .and()
                .ge("localTimestamp", since);
    }

    /**
     * The group's chats with the given ids, newest first.
     */
    public List<ModelChat> getChats(UUID groupId, List<UUID> chatIds) {
        try {
            return dao.queryBuilder()
                    .orderBy("localTimestamp", false)
                    .where()
                    .eq("groupId", groupId)
                    .and()
                    .in("chatId", chatIds)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The group's chats that match the search filters (keyed by ModelFilter label), newest first.
     * A null map gives all of the group's chats.
     */
    public List<ModelChat> searchChats(UUID groupId, HashMap<String, ModelFilter> filters) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        where.eq("groupId", groupId);
        int clauses = 1 + addSearchFilters(where, filters, "type", "fromUserId", "localTimestamp", "text");
        return (clauses > 1 ? where.and(clauses) : where).query();
    }

    /**
     * Adds one condition per known filter label and returns how many it added: "Chat Type"
     * (typeColumn in the answer's list; skipped when typeColumn is null), "Sender" (senderColumn in
     * the answer's user ids), "Date" (timeColumn between the answer's "from" and "to") and
     * "Contains" (textColumn holding the answer's "Contains" text). Other labels have no local
     * column and add nothing.
     */
    static int addSearchFilters(Where<?, UUID> where, HashMap<String, ModelFilter> filters, String typeColumn,
                                String senderColumn, String timeColumn, String textColumn) throws SQLException {
        int clauses = 0;
        if (filters == null) return clauses;
        for (Map.Entry<String, ModelFilter> entry : filters.entrySet()) {
            Object answer = entry.getValue().getAnswer();
            if (ModelFilter.CHAT_TYPE_MEDIA.equals(entry.getKey()) && typeColumn != null) {
                where.in(typeColumn, (List<?>) answer);
            } else if (ModelFilter.SENDER.equals(entry.getKey())) {
                List<UUID> userIds = new ArrayList<>();
                for (Object userId : (List<?>) answer) userIds.add(UUID.fromString(userId.toString()));
                where.in(senderColumn, userIds);
            } else if (ModelFilter.DATE.equals(entry.getKey())) {
                Map<?, ?> range = (Map<?, ?>) answer;
                where.between(timeColumn, Long.valueOf(range.get(ModelFilter.FROM).toString()),
                        Long.valueOf(range.get(ModelFilter.TO).toString()));
            } else if (ModelFilter.CONTAINS.equals(entry.getKey())) {
                where.like(textColumn, new SelectArg("%" + ((Map<?, ?>) answer).get(ModelFilter.CONTAINS) + "%"));
            } else {
                continue;
            }
            clauses++;
        }
        return clauses;
    }

    /**
     * One page (pageSize rows) of the group's chats older than before, newest first, among the
     * chats seen (the ones a search received from the server; none before any).
     */
    public List<ModelChat> getChats(UUID groupId, List<UUID> seenChatIds, long pageSize, long before) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .limit(pageSize)
                .where();
        where.eq("groupId", groupId).and().lt("localTimestamp", before);
        where.and().in("chatId", seenChatIds);
        return where.query();
    }

    /**
     * Unexecuted query of the group's chats with the given ids, newest first, leaving out
     * excludedIds; limit caps the rows when it is above 0.
     */
    public Where<ModelChat, UUID> queryChatsByIds(UUID groupId, List<UUID> chatIds, List<?> excludedIds, long limit) throws SQLException {
        QueryBuilder<ModelChat, UUID> queryBuilder = dao.queryBuilder().orderBy("localTimestamp", false);
        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        Where<ModelChat, UUID> where = queryBuilder.where();
        where.eq("groupId", groupId).and().in("chatId", chatIds);
        if (!excludedIds.isEmpty()) {
            where.and().notIn("chatId", excludedIds);
        }
        return where;
    }

    /**
     * One page (pageSize rows) of the group's chats made for the task that are in the task
     * status, newest first.
     */
    public List<ModelChat> getTaskChats(UUID groupId, UUID taskId, String taskStatus, long pageSize) throws SQLException {
        return dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .limit(pageSize)
                .where()
                .eq("groupId", groupId)
                .and()
                .eq("taskId", taskId)
                .and()
                .in("taskStatus", taskStatuses(taskStatus))
                .query();
    }

    /**
     * The statuses a task's status list holds: a combined title ("In Progress/Pending",
     * "Declined/Aborted") stands for the two statuses its list asks the server for.
     */
    private static List<SelectArg> taskStatuses(String title) {
        List<SelectArg> statuses = new ArrayList<>();
        for (String status : "In Progress/Pending".equals(title) ? new String[]{"In Progress", "Not Started"} : title.split("/")) {
            statuses.add(new SelectArg(status));
        }
        return statuses;
    }

    /**
     * As getTaskChats, for the chats older than before.
     */
    public List<ModelChat> getTaskChatsBefore(UUID groupId, UUID taskId, String taskStatus, long before, long pageSize) throws SQLException {
        return dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .limit(pageSize)
                .where()
                .eq("groupId", groupId)
                .and()
                .eq("taskId", taskId)
                .and()
                .in("taskStatus", taskStatuses(taskStatus))
                .and()
                .lt("localTimestamp", before)
                .query();
    }

    /**
     * Up to pageSize of the group's chats assigned to the signed-in user that are in the task
     * status, newest first.
     */
    public List<ModelChat> queryAssignedChats(UUID groupId, String taskStatus, long pageSize) throws SQLException {
        return dao.queryBuilder()
                .orderBy("localTimestamp", false)
                .limit(pageSize)
                .where()
                .eq("groupId", groupId)
                .and()
                .eq("assignedToMe", true)
                .and()
                .eq("taskStatus", taskStatus)
                .query();
    }

    /**
     * Unexecuted search of the group's chats, newest first: the text holds the query (or the chat
     * is one of chatIds), narrowed by the filter's chat types and time range.
     */
    public Where<ModelChat, UUID> searchGroupChats(UUID groupId, String query, List<UUID> chatIds, ChatSearchFilterModel filter) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        where.eq("groupId", groupId);
        return search(where, query, chatIds, filter);
    }

    /**
     * As searchGroupChats, over the direct chats sent to or received from the user.
     */
    public Where<ModelChat, UUID> searchUserChats(UUID userId, String query, List<UUID> chatIds, ChatSearchFilterModel filter) throws SQLException {
        Where<ModelChat, UUID> where = dao.queryBuilder().orderBy("localTimestamp", false).where();
        where.and(where.isNull("groupId"), where.or(where.eq("toUserId", userId), where.eq("fromUserId", userId)));
        return search(where, query, chatIds, filter);
    }

    private static Where<ModelChat, UUID> search(Where<ModelChat, UUID> where, String query, List<UUID> chatIds, ChatSearchFilterModel filter) throws SQLException {
        // The chat's own clause is on the stack already; each condition below adds one more and
        // and(clauses) joins them all.
        int clauses = 1;
        SelectArg text = new SelectArg("%" + query + "%");
        if (chatIds.isEmpty()) {
            where.like("text", text);
        } else {
            where.or(where.like("text", text), where.in("chatId", chatIds));
        }
        clauses++;
        if (filter != null) {
            if (filter.getTypeList() != null && !filter.getTypeList().isEmpty()) {
                where.in("type", filter.getTypeList());
                clauses++;
            }
            if (filter.getFormTimeStamp() != null) {
                where.ge("localTimestamp", filter.getFormTimeStamp());
                clauses++;
            }
            if (filter.getToTimeStamp() != null) {
                where.le("localTimestamp", filter.getToTimeStamp());
                clauses++;
            }
        }
        return where.and(clauses);
    }
}
