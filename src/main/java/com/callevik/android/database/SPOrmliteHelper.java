package com.callevik.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelAlert;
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
import com.callevik.android.models.ModelNodeDescription;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.models.ModelTracker;
import com.callevik.android.models.TrackerData;
import com.callevik.android.models.ModelUserProfileSchema;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.ReportData;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;

import java.sql.SQLException;

/**
 * The app's one SQLite database, opened through ORMLite: a table for each stored model. A new
 * schema version drops and recreates the tables, since the server holds the data.
 */
public class SPOrmliteHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            ModelChat.class,
            ModelGroup.class,
            ModelGroupMember.class,
            ModelContact.class,
            ModelForm.class,
            ModelFormAnswer.class,
            ModelFormAnswerVersion.class,
            ModelFormAnswerDiff.class,
            NavigationNode.class,
            MasterDataPojo.class,
            ModelUserProfileSchema.class,
            ModelCompanyUserProfile.class,
            ModelComment.class,
            ModelMedia.class,
            ModelMediaDirectory.class,
            ModelNotification.class,
            ModelTracker.class,
            TrackerData.class,
            ModelTask.class,
            SPNewsFeedModel.class,
            ModelQuickFilter.class,
            ReportData.class,
            ModelAlert.class,
            ModelNodeDescription.class
    };

    private static SPOrmliteHelper instance;

    private SPOrmliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SPOrmliteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SPOrmliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static SPOrmliteHelper getInstance() {
        return getInstance(ApplicationFile.getInstance());
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            createTables(connectionSource);
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to create the tables", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            dropTables(connectionSource);
            createTables(connectionSource);
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to recreate the tables", e);
        }
    }

    /**
     * Empties the database: every table is dropped and created again (used when another user or
     * company signs in).
     */
    public void dropAllTables() {
        try {
            dropTables(getConnectionSource());
            createTables(getConnectionSource());
        } catch (SQLException e) {
            throw new IllegalStateException("Unable to recreate the tables", e);
        }
    }

    private static void dropTables(ConnectionSource connectionSource) throws SQLException {
        for (Class<?> table : TABLES) {
            TableUtils.dropTable(connectionSource, table, true);
        }
    }

    private static void createTables(ConnectionSource connectionSource) throws SQLException {
        for (Class<?> table : TABLES) {
            TableUtils.createTableIfNotExists(connectionSource, table);
        }
    }
}
