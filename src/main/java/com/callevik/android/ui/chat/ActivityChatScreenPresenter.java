/*
 * Builds the ordered list of timeline tabs shown for a chat group. The timeline tab always comes
 * first. A scheduler tab and an assigned-tasks tab follow only when the group has visible forms, a
 * task setting is set, and the group's feature-visibility settings do not turn them off. Each call
 * replaces featureVisibility with the configuration parsed from the group's settings.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import io.reactivex.disposables.CompositeDisposable;

import validation.ValidationUtils;
import platform.ThemeUtils;
import schedulers.SchedulerProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActivityChatScreenPresenter<V> extends BasePresenter<V> {

    public FeatureVisibilityConfiguration featureVisibility;

    public ActivityChatScreenPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    public ArrayList<TimeLineTab> buildTimeLineTabs(ModelGroup group, ModelGroupMember groupMember) {
        ArrayList<TimeLineTab> timeLineTabs = new ArrayList<>();
        // Jackson's convertValue maps the raw settings entry onto FeatureVisibilityConfiguration;
        // a null group, settings map or entry falls back to a default-constructed configuration.
        if (group != null && group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
            featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
        } else {
            featureVisibility = new FeatureVisibilityConfiguration();
        }
        // Added even for a null group; getView() must be a Context or the cast throws
        // ClassCastException.
        timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.time_line), TimeLineTab.CHAT_TAB, group));

        if (group != null) {
            // Queried once and reused by both tab checks below.
            List<ModelForm> reportList = repository.getFormDao()
                    .listVisibleByGroup(group.getGroupId());
            if (ValidationUtils.hasItems(reportList) &&
                    ValidationUtils.isSet(ThemeUtils.getTaskSetting())) {
                TimeLineTab reportTimeLineTab = new TimeLineTab(((Context) getView()).getString(R.string.assigned_tasks), TimeLineTab.ASSIGNED_TASK_TAB, group);
            }
            // The scheduler tab needs an admin member, and a null taskCreation counts as enabled.
            // For example, an admin with forms, a task setting and a null flag gets the tab, while
            // an explicit false omits it.
            if (ValidationUtils.isNotNull(groupMember) && groupMember.isAdmin() &&
                    ValidationUtils.hasItems(reportList) && ValidationUtils.isSet(ThemeUtils.getTaskSetting())) {
                if (ValidationUtils.isNotNull(featureVisibility.getTaskCreation())) {
                    if (ValidationUtils.isTrue(featureVisibility.getTaskCreation())) {
                        timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.scheduler), TimeLineTab.SCHEDULER_TAB, group));
                    }
                } else {
                    timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.scheduler), TimeLineTab.SCHEDULER_TAB, group));
                }
            }
            // Same null-means-enabled rule as the scheduler tab but without the admin check; the
            // final decision is left to addAssignedTasksTab.
            if (ValidationUtils.hasItems(reportList) &&
                    ValidationUtils.isSet(ThemeUtils.getTaskSetting())) {
                if (ValidationUtils.isNotNull(featureVisibility.getAssignedTask())) {
                    if (ValidationUtils.isTrue(featureVisibility.getAssignedTask())) {
                        addAssignedTasksTab(timeLineTabs, group);
                    }
                } else {
                    addAssignedTasksTab(timeLineTabs, group);
                }
            }
        }

        return timeLineTabs;
    }

    private void addAssignedTasksTab(ArrayList<TimeLineTab> timeLineTabs, ModelGroup group) {

        try {
            // The tab is added only when the task DAO returns at least one task for the group; a
            // SQLException is printed and the tab left out.
            if (ValidationUtils.hasItems(repository.getTaskDao()
                    .getAll(group.getGroupId()))) {
                timeLineTabs.add(new TimeLineTab(((Context) getView()).getString(R.string.assigned_tasks), TimeLineTab.ASSIGNED_TASK_TAB, group));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

}
