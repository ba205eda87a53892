/*
 * Shows a three-column bottom sheet of attachment options and starts the picker that matches the
 * tapped option. Each option is identified by comparing it with a localized string resource, so
 * the strings passed in must be exactly those resource values. Gallery, video, audio and document
 * open through the EasyImage helpers. Camera goes through an ImagePickerClickListener that
 * receives the caller's LabelSource callback.
 */
package com.callevik.android.utils;

import android.view.Gravity;
import android.view.View;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.adapters.AttachmentOptionAdapter;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.policeERP.R;

import app.actions.ImagePickerClickListener;

import app.callbacks.LabelSource;

import com.orhanobut.dialogplus.DialogPlus;

import com.orhanobut.dialogplus.OnItemClickListener;

import com.orhanobut.dialogplus.GridHolder;

public class MediaPickerDialogs {
    public static void showMediaPicker(final ImageSelectionActivity activity, String[] options, final LabelSource callback) {
        // Show the attachment options in a bottom dialog and open the picker for the chosen one
        AttachmentOptionAdapter adapter = new AttachmentOptionAdapter(activity, R.layout.image_text_layout, options);

        // The grid holder lays the options out in three columns, and the sheet opens at the bottom
        // of the screen.
        DialogPlus.newDialog(activity).setAdapter(adapter).setOnItemClickListener(
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // The sheet is closed first, so it is gone whether or not the item matches
                        // an option below.
                        dialog.dismiss();
                        // Matching uses the localized text, so an option whose text matches none
                        // of these strings only closes the sheet.
                        if (item.equals(activity.getString(R.string.gallery))) {
                            EasyImage.openGalleryPicker(activity, 0, false);
                        } else if (item.equals(activity.getString(R.string.video))) {
                            EasyImage.openVideoPicker(activity, null, 7466);
                        } else if (item.equals(activity.getString(R.string.audio))) {
                            EasyImage.openAudioPicker(activity, null, 7467);
                        } else if (item.equals(activity.getString(R.string.camera))) {
                            // The listener is built with the caller's callback and the recipient
                            // limit from ChatListFragment, and its onClick is called at once with
                            // a null view.
                            new ImagePickerClickListener(activity, true, false,
                                    false, false, true, ChatListFragment.maxRecipients, "FREESTYLE", null, callback).onClick(null);
                        } else if (item.equals(activity.getString(R.string.document))) {
                            EasyImage.openDocumentPicker(activity, null);
                        }
                    }
                }).setContentHolder(new GridHolder(3)).setGravity(Gravity.BOTTOM).create().show();
    }
}
