package com.callevik.android.ui.main.task;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.adapters.AssignedTasksViewHolder;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Lists task status entries with AssignedTasksViewHolder rows, and a tap on a row opens
 * MyTaskStatusActivity for that entry. The tapped status and the task are passed to the activity
 * as JSON strings, along with the group id when there is one.
 */
public class TaskStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must not be null, since getItemCount reads its size directly.
     */
    public ArrayList<StatusModel> statusModels;
    Context context;
    UUID groupId;
    ModelTask myTask;

    public TaskStatusAdapter(Context context, UUID groupId, ArrayList<StatusModel> statusModels,
                             ModelTask myTask) {
        this.statusModels = statusModels;
        this.context = context;
        this.groupId = groupId;
        this.myTask = myTask;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AssignedTasksViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_assigned_task, parent, false), parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AssignedTasksViewHolder taskViewHolder = (AssignedTasksViewHolder) holder;
        taskViewHolder.clearView();
        taskViewHolder.bindView(statusModels.get(position), position);
        // The listener captures the position from this bind to find the status entry when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyTaskStatusActivity.class);

                // The group id is sent as a string extra only when one was given.
                if (groupId != null) {
                    intent.putExtra("groupId", groupId.toString());
                }
                String statusString = null;
                String modelString = null;
                try {

                    if (ValidationUtils.isNotEmpty(statusModels) && ValidationUtils.isNotNull(statusModels.get(position))) {
                        // Serialized with the application's shared Jackson ObjectMapper.
                        statusString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(statusModels.get(position));
                    }
                    if (ValidationUtils.isNotNull(myTask)) {
                        modelString = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(myTask);

                    }
                } catch (JsonProcessingException e) {

                    // If serialization fails, the exception is only printed and the extras that
                    // were not filled stay null.
                    e.printStackTrace();
                }

                // Both extras are always put, so the receiving activity may get null for either of
                // them.
                intent.putExtra("taskStatus", statusString);
                intent.putExtra("myTaskCreated", modelString);

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return statusModels.size();
    }

}
