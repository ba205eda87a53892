/*
 * Fills an ActivityChatScreen's string fields from string resources at construction time; no views
 * are bound.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class ActivityChatScreen_ViewBinding implements Unbinder {

    @Deprecated
    public ActivityChatScreen_ViewBinding(ActivityChatScreen target, View source) {
        // Delegates using the source view's context, so both constructors resolve the same
        // resources.
        this(target, source.getContext());
    }

    public ActivityChatScreen_ViewBinding(ActivityChatScreen target, Context context) {
        // Each field is read once here; a later locale or configuration change does not refresh
        // them unless a new binding is created.
        Resources res = context.getResources();
        target.COPY_ANSWER = res.getString(R.string.copy_answer);
        target.RETRY = res.getString(R.string.retry);
        target.FORWARD = res.getString(R.string.forward);
        target.ADD_PEOPLE = res.getString(R.string.add_people);
        target.COMMENT = res.getString(R.string.comment);
        target.REPLY = res.getString(R.string.reply);
        target.STOP = res.getString(R.string.stop);
        target.CALL = res.getString(R.string.call);
        target.COPY = res.getString(R.string.copy);
        target.SHOW_ALL_RECIPIENTS = res.getString(R.string.show_all_recipients);
        target.SHOW_ALL_VOTES = res.getString(R.string.show_all_votes);
        target.ENTITY_STATUS = res.getString(R.string.chat_status);
        target.REPORT = res.getString(R.string.report);
        target.CHOOSE_PREVIEW_FIELDS = res.getString(R.string.choose_preview_fields);
        target.ADD_LEDGER = res.getString(R.string.add_to_ledger);
        target.VIEW_AS_PDF = res.getString(R.string.view_as_pdf);
        target.DELETE = res.getString(R.string.delete);
        target.DELETE_FOR_EVERYONE = res.getString(R.string.delete_for_everyone);
        target.SHARE = res.getString(R.string.share);
    }

    @Override
    public void unbind() {
    }
}
