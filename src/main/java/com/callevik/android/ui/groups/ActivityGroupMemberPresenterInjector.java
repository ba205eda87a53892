/*
 * Writes a configuration manager straight into a group-member presenter's field, so callers must
 * run it before the presenter reads that field.
 */
package com.callevik.android.ui.groups;

import configuration.ConfigurationManager;

public final class ActivityGroupMemberPresenterInjector<V extends ActivityGroupMemberView> {
    public static <V extends ActivityGroupMemberView> void injectConfigurationManager(ActivityGroupMemberPresenter<V> presenter, ConfigurationManager configurationManager){
        presenter.configurationManager = configurationManager;
    }
}
