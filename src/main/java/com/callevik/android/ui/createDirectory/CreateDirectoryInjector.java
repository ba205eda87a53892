/*
 * Contract the generated component fulfils to inject ActivityCreateDirectory's fields.
 */
package com.callevik.android.ui.createDirectory;

public interface CreateDirectoryInjector {

    void injectCreateDirectory(ActivityCreateDirectory activity);
}
