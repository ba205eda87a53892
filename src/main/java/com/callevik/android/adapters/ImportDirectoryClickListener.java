/*
 * Row click handler for directories not yet imported: it shows a yes/no alert using the adapter's
 * context. Yes hands this listener to ConfirmImportListener, which runs the import; no just
 * dismisses.
 */
package com.callevik.android.adapters;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.policeERP.R;

class ImportDirectoryClickListener implements View.OnClickListener {
    final ImportDirectoryAdapter adapter;
    final DirectoryResult result;

    ImportDirectoryClickListener(ImportDirectoryAdapter adapter, DirectoryResult result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(adapter.context)
                .setTitle(R.string.import_directory)
                .setMessage(adapter.context.getString(R.string.do_you_wish_to_import) + result.getName() + adapter.context.getString(R.string.directory))
                .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(android.R.string.yes, new ConfirmImportListener(this))
                .setNegativeButton(android.R.string.no, null).show();
    }

}
