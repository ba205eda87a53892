/*
 * Lists ModelTask items for one group and opens MyTaskSubmissionActivity for a tapped task. Each
 * bind clears and refills a MyCreatedTaskViewHolder, then sets a click listener. That listener
 * passes the group id as text and the task as a JSON string built with the application's shared
 * ObjectMapper.
 */
package com.callevik.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.main.task.MyTaskSubmissionActivity;
import com.callevik.policeERP.R;

import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class MyCreatedTasksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<ModelTask> tasks;
    Context context;
    UUID groupId;

    public MyCreatedTasksAdapter(Context context, UUID id,ArrayList<ModelTask> tasks) {
        this.tasks = tasks;
        this.context = context;
        this.groupId = id;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the unwrapped base context but gives the holder the parent's own context.
        return new MyCreatedTaskViewHolder(LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext())).inflate(R.layout.list_item_mycreated_task, parent, false), parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCreatedTaskViewHolder viewHolder = (MyCreatedTaskViewHolder) holder;
        viewHolder.clearView();
        viewHolder.bindView(tasks.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. groupId must be non-null here. If
                // serialization fails, the error is only logged and the extra is null.
                Intent intent = new Intent(context, MyTaskSubmissionActivity.class);
                intent.putExtra("groupId",groupId.toString());
                String taskInfo = null;
                try {
                    taskInfo = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(tasks.get(position));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                intent.putExtra("myCreatedTask",taskInfo);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Swaps the list reference without notifying, so callers must request a redraw themselves.
     */
    public void setTasks(ArrayList<ModelTask> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getItemCount() {
        // Zero rows whenever isNotEmpty reports false, so size is only read from a list that has
        // items.
        if(ValidationUtils.isNotEmpty(this.tasks)){
            return this.tasks.size();
        }else {
            return 0;
        }

    }
}
