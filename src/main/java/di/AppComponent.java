package di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.Dao;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelAlert;
import com.callevik.android.models.ModelNodeDescription;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerDiff;
import com.callevik.android.models.ModelFormAnswerVersion;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.models.ModelNotification;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.models.TrackerData;
import com.callevik.android.database.SPOrmliteHelper;

import java.sql.SQLException;
import java.util.UUID;

import app.dao.AlertDao;
import app.dao.ChatDao;
import app.dao.CommentDao;
import app.dao.CompanyUserProfileDao;
import app.dao.ContactDao;
import app.dao.GroupDao;
import app.dao.GroupMemberDao;
import app.dao.MediaDao;
import app.dao.MediaDirectoryDao;
import app.dao.NewsFeedDao;
import app.dao.NodeDescriptionDao;
import app.dao.NotificationDao;
import app.dao.QuickFilterDao;
import app.dao.ReportDataDao;
import app.dao.TaskDao;
import app.dao.TrackerDao;
import app.dao.TrackerDataDao;
import app.data.userprofile.UserProfileRepository;
import app.formanswer.FormAnswerDao;
import app.formanswer.FormAnswerDiffDao;
import app.formanswer.FormAnswerVersionDao;
import app.forms.data.FormDao;
import app.masterdata.MasterDataDao;
import data.navigation.NavigationNodeDao;
import app.navigation.MasterPreferences;

/**
 * The local database hub: one DAO for each stored model, each on an ORMLite Dao of the SQLite
 * database that SPOrmliteHelper opens. Built once by DatabaseModule.provideDatabase and injected;
 * code outside injection reaches it as AppComponent.Companion.getInstance(). Each DAO is made on
 * first use.
 */
public class AppComponent {

    public static final Companion Companion = new Companion();

    private static AppComponent current;

    private final SPOrmliteHelper helper;

    private ChatDao chatDao;
    private GroupDao groupDao;
    private GroupMemberDao groupMemberDao;
    private ContactDao contactDao;
    private FormDao formDao;
    private FormAnswerDao formAnswerDao;
    private FormAnswerVersionDao formAnswerVersionDao;
    private FormAnswerDiffDao formAnswerDiffDao;
    private NavigationNodeDao navigationNodeDao;
    private MasterDataDao masterDataDao;
    private UserProfileRepository userProfileDao;
    private CompanyUserProfileDao companyUserProfileDao;
    private CommentDao commentDao;
    private MediaDao mediaDao;
    private MediaDirectoryDao mediaDirectoryDao;
    private NotificationDao notificationDao;
    private TrackerDao trackerDao;
    private TrackerDataDao trackerDataDao;
    private TaskDao taskDao;
    private NewsFeedDao newsFeedDao;
    private QuickFilterDao quickFilterDao;
    private ReportDataDao reportDataDao;
    private AlertDao alertDao;
    private NodeDescriptionDao nodeDescriptionDao;

    /**
     * Opens the database and makes this the instance that Companion.getInstance() returns. The
     * mapper and preferences are the component's bindings that the DAOs are built with; the DAOs
     * read neither.
     */
    public AppComponent(Context context, ObjectMapper objectMapper, MasterPreferences preferences) {
        this.helper = SPOrmliteHelper.getInstance(context);
        current = this;
    }

    /**
     * The hub built by the component, as Kotlin code calls it (Java code calls
     * Companion.getInstance()).
     */
    public static AppComponent getInstance() {
        return current;
    }

    /**
     * Static access to the hub built by the component.
     */
    public static final class Companion {

        private Companion() {
        }

        public AppComponent getInstance() {
            return current;
        }
    }

    private <T, ID> Dao<T, ID> dao(Class<T> table) {
        try {
            return helper.getDao(table);
        } catch (SQLException e) {
            throw new IllegalStateException("No Dao for " + table.getSimpleName(), e);
        }
    }

    public synchronized ChatDao getChatDao() {
        if (chatDao == null) {
            chatDao = ChatDao.create(this.<ModelChat, UUID>dao(ModelChat.class), this);
        }
        return chatDao;
    }

    public synchronized GroupDao getGroupDao() {
        if (groupDao == null) {
            groupDao = GroupDao.create(this.<ModelGroup, UUID>dao(ModelGroup.class), this);
        }
        return groupDao;
    }

    public synchronized GroupMemberDao getGroupMemberDao() {
        if (groupMemberDao == null) {
            groupMemberDao = GroupMemberDao.create(this.<ModelGroupMember, String>dao(ModelGroupMember.class), this);
        }
        return groupMemberDao;
    }

    public synchronized ContactDao getContactDao() {
        if (contactDao == null) {
            contactDao = ContactDao.create(this.<ModelContact, UUID>dao(ModelContact.class), this);
        }
        return contactDao;
    }

    public synchronized FormDao getFormDao() {
        if (formDao == null) {
            formDao = FormDao.create(this.<ModelForm, UUID>dao(ModelForm.class), this);
        }
        return formDao;
    }

    public synchronized FormAnswerDao getFormAnswerDao() {
        if (formAnswerDao == null) {
            formAnswerDao = FormAnswerDao.create(this.<ModelFormAnswer, UUID>dao(ModelFormAnswer.class), this);
        }
        return formAnswerDao;
    }

    public synchronized FormAnswerVersionDao getFormAnswerVersionDao() {
        if (formAnswerVersionDao == null) {
            formAnswerVersionDao = FormAnswerVersionDao.create(this.<ModelFormAnswerVersion, Long>dao(ModelFormAnswerVersion.class), this);
        }
        return formAnswerVersionDao;
    }

    public synchronized FormAnswerDiffDao getFormAnswerDiffDao() {
        if (formAnswerDiffDao == null) {
            formAnswerDiffDao = FormAnswerDiffDao.create(this.<ModelFormAnswerDiff, Long>dao(ModelFormAnswerDiff.class), this);
        }
        return formAnswerDiffDao;
    }

    public synchronized NavigationNodeDao getNavigationNodeDao() {
        if (navigationNodeDao == null) {
            navigationNodeDao = NavigationNodeDao.create(this.<NavigationNode, UUID>dao(NavigationNode.class), this);
        }
        return navigationNodeDao;
    }

    public synchronized MasterDataDao getMasterDataDao() {
        if (masterDataDao == null) {
            masterDataDao = MasterDataDao.create(this.<MasterDataPojo, UUID>dao(MasterDataPojo.class), this);
        }
        return masterDataDao;
    }

    public synchronized UserProfileRepository getUserProfileDao() {
        if (userProfileDao == null) {
            userProfileDao = UserProfileRepository.create(this.<ModelUserProfileSchema, UUID>dao(ModelUserProfileSchema.class), this);
        }
        return userProfileDao;
    }

    public synchronized CompanyUserProfileDao getCompanyUserProfileDao() {
        if (companyUserProfileDao == null) {
            companyUserProfileDao = CompanyUserProfileDao.create(this.<ModelCompanyUserProfile, UUID>dao(ModelCompanyUserProfile.class), this);
        }
        return companyUserProfileDao;
    }

    public synchronized CommentDao getCommentDao() {
        if (commentDao == null) {
            commentDao = CommentDao.create(this.<ModelComment, UUID>dao(ModelComment.class), this);
        }
        return commentDao;
    }

    public synchronized MediaDao getMediaDao() {
        if (mediaDao == null) {
            mediaDao = MediaDao.create(this.<ModelMedia, String>dao(ModelMedia.class), this);
        }
        return mediaDao;
    }

    public synchronized MediaDirectoryDao getMediaDirectoryDao() {
        if (mediaDirectoryDao == null) {
            mediaDirectoryDao = MediaDirectoryDao.create(this.<ModelMediaDirectory, String>dao(ModelMediaDirectory.class), this);
        }
        return mediaDirectoryDao;
    }

    public synchronized NotificationDao getNotificationDao() {
        if (notificationDao == null) {
            notificationDao = NotificationDao.create(this.<ModelNotification, UUID>dao(ModelNotification.class), this);
        }
        return notificationDao;
    }

    public synchronized TrackerDao getTrackerDao() {
        if (trackerDao == null) {
            trackerDao = TrackerDao.create(this.<ModelTracker, UUID>dao(ModelTracker.class), this);
        }
        return trackerDao;
    }

    public synchronized TrackerDataDao getTrackerDataDao() {
        if (trackerDataDao == null) {
            trackerDataDao = TrackerDataDao.create(this.<TrackerData, UUID>dao(TrackerData.class), this);
        }
        return trackerDataDao;
    }

    public synchronized TaskDao getTaskDao() {
        if (taskDao == null) {
            taskDao = TaskDao.create(this.<ModelTask, UUID>dao(ModelTask.class), this);
        }
        return taskDao;
    }

    public synchronized NewsFeedDao getNewsFeedDao() {
        if (newsFeedDao == null) {
            newsFeedDao = NewsFeedDao.create(this.<SPNewsFeedModel, String>dao(SPNewsFeedModel.class), this);
        }
        return newsFeedDao;
    }

    public synchronized QuickFilterDao getQuickFilterDao() {
        if (quickFilterDao == null) {
            quickFilterDao = QuickFilterDao.create(this.<ModelQuickFilter, UUID>dao(ModelQuickFilter.class), this);
        }
        return quickFilterDao;
    }

    public synchronized ReportDataDao getReportDataDao() {
        if (reportDataDao == null) {
            reportDataDao = ReportDataDao.create(this.<ReportData, String>dao(ReportData.class), this);
        }
        return reportDataDao;
    }

    public synchronized AlertDao getAlertDao() {
        if (alertDao == null) {
            alertDao = AlertDao.create(this.<ModelAlert, UUID>dao(ModelAlert.class), this);
        }
        return alertDao;
    }

    public synchronized NodeDescriptionDao getNodeDescriptionDao() {
        if (nodeDescriptionDao == null) {
            nodeDescriptionDao = NodeDescriptionDao.create(this.<ModelNodeDescription, Long>dao(ModelNodeDescription.class), this);
        }
        return nodeDescriptionDao;
    }
}
