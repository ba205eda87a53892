package com.callevik.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.chat.ChatActionsBottomSheet;
import com.callevik.android.viewholders.ActionBottomSheetViewHolder;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The forms offered in the chat's actions sheet, one row each; a tapped row opens its form for
 * the group and reports through the sheet's listener.
 */
public class ArrayFormField extends RecyclerView.Adapter<ActionBottomSheetViewHolder> {

    private final Context context;
    private ArrayList<ModelForm> forms;
    private final UUID groupId;
    private final ChatActionsBottomSheet.FormActionListener listener;

    public ArrayFormField(Context context, ArrayList<ModelForm> forms, UUID groupId,
                          ChatActionsBottomSheet.FormActionListener listener) {
        this.context = context;
        this.forms = forms;
        this.groupId = groupId;
        this.listener = listener;
    }

    public void setForms(ArrayList<ModelForm> forms) {
        this.forms = forms;
        notifyDataSetChanged();
    }

    @Override
    public ActionBottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActionBottomSheetViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_action_bottom_sheet, parent, false), context);
    }

    @Override
    public void onBindViewHolder(ActionBottomSheetViewHolder holder, int position) {
        holder.clearView();
        holder.bind(forms.get(position), groupId, listener);
    }

    @Override
    public int getItemCount() {
        return forms == null ? 0 : forms.size();
    }
}
