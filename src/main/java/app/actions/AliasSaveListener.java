/*
 * Click handler for the alias done button. It sends the group id, member user id and trimmed alias
 * as a parameter map to the update-member call. It hands itself to an AliasSaveCallback, which
 * reads the dialog, member and views back through these fields.
 */
package app.actions;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.GroupApi;

import java.util.HashMap;

class AliasSaveListener implements View.OnClickListener {
    final GroupMemberActionsListener groupActions;
    final EditText aliasEditText;
    final RelativeLayout aliasLayout;
    final TextView setAliasTextView;

    AliasSaveListener(GroupMemberActionsListener groupMemberActionsListener, EditText addAliasEditText, RelativeLayout setAliasLayout, TextView setAliasTextView)
    {
        groupActions = groupMemberActionsListener;
        aliasEditText = addAliasEditText;
        aliasLayout = setAliasLayout;
        this.setAliasTextView = setAliasTextView;
    }

    @Override
    public void onClick(View v)
    {
        final GroupApi api = ApiClient.getInstance().createService(GroupApi.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("groupId", groupActions.group.getGroupId().toString());
        params.put("userId", groupActions.member.getUserId().toString());
        // The alias is trimmed here and again in the callback, so server and local copies match
        // unless the text changes meanwhile.
        params.put("alias", aliasEditText.getText().toString().trim());


        ApiClient.enqueueWithSuccessOnly(api.updateMember(params), "Setting Alias", new AliasSaveCallback(AliasSaveListener.this));

    }

}
