/*
 * Positive-button handler for the import confirmation dialog: it reads the tapped row's directory
 * from its click listener and asks the adapter to import it.
 */
package com.callevik.android.adapters;

import android.content.DialogInterface;

class ConfirmImportListener implements DialogInterface.OnClickListener {
    final ImportDirectoryClickListener clickListener;

    ConfirmImportListener(ImportDirectoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickListener.adapter.importDirectory(clickListener.result.getDirectoryId(), clickListener.adapter.groupId, clickListener.result.getName());
    }

}
