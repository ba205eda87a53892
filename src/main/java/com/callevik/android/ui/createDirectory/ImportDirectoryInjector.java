/*
 * Contract the generated component fulfils to inject ImportDirectoryActivity's fields.
 */
package com.callevik.android.ui.createDirectory;

public interface ImportDirectoryInjector {

    void injectImportDirectory(ImportDirectoryActivity activity);

}
