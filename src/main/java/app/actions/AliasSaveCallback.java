/*
 * Completes an alias change once the server call succeeds: it closes the keyboard and dialog,
 * writes the trimmed alias to the member object and its stored row, swaps the editor back for the
 * label, and posts a GroupMembersChangedEvent.
 */
package app.actions;

import android.view.View;

import com.callevik.android.Jackson.SPResult;

import app.api.ResultCallback;
import events.GroupMembersChangedEvent;
import app.util.ViewUtilities;
import di.AppComponent;
import de.greenrobot.event.EventBus;

class AliasSaveCallback implements ResultCallback
{
    final AliasSaveListener listener;

    AliasSaveCallback(AliasSaveListener aliasSaveListener)
    {
        listener=aliasSaveListener;
    }

    @Override
    public void execute(SPResult spResult)
    {
        ViewUtilities.hideKeyboard(listener.groupActions.context, listener.aliasEditText);
        listener.groupActions.dialog.dismiss();
        listener.groupActions.member.setAlias(listener.aliasEditText.getText().toString().trim());

        AppComponent.Companion.getInstance().getGroupMemberDao().updateField(listener.groupActions.member, "alias", listener.aliasEditText.getText().toString().trim());
        // The field is cleared only after the alias has been read twice above; clearing it earlier
        // would store an empty alias.
        listener.aliasEditText.getText().clear();
        listener.aliasLayout.setVisibility(View.GONE);
        listener.setAliasTextView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new GroupMembersChangedEvent());
    }

}
