/*
 * Injection entry point that fills a MigrationActivity's dependencies.
 */
package com.callevik.android.ui.migration;

public interface MigrationActivityComponent {
    void injectMigrationActivity(MigrationActivity activity);
}
