/*
 * Binds rows of a circular member layout from a list that can hold EntityInfo or ModelGroupMember
 * items. Each bind clips the profile area to a rounded outline, sets the name, and loads an avatar
 * from a URL built from the user id through ChatTextUtils.bindAvatar. Only EntityInfo rows with a
 * timestamp show a second line holding the formatted date; all other rows hide it.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.outline.RoundedOutlineProvider2;
import app.util.ChatTextUtils;

import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.policeERP.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MemberStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Raw list: every element that is not an EntityInfo is cast to ModelGroupMember in
     * onBindViewHolder, so any other type throws ClassCastException.
     */
    private ArrayList items;

    public MemberStatusAdapter(Context context, ArrayList items) {
        this.context = context;
        // The list is stored as given, not copied, so later changes to it appear only after the
        // adapter is notified.
        this.items = items;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        LinearLayout profileLayout;
        ImageView imageView;

        TextView nameTextView, titleTextView;
        TextView subDetailsTextView;


        public MemberViewHolder(View v, Context context) {
            super(v);
            profileLayout = v
                    .findViewById(R.id.profilePictureLinearLayout);
            subDetailsTextView = v
                    .findViewById(R.id.contactSubDetailsTextView);
            nameTextView = v
                    .findViewById(R.id.contactTextView);
            imageView = v.findViewById(R.id.imgView);
            titleTextView = v.findViewById(R.id.textView);

        }

        @Override
        public void onClick(View v) {

        }
    }

    private void applyOutline(LinearLayout profileLayout) {
        // Outline providers exist only from Lollipop on; older devices keep the unclipped layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileLayout.setOutlineProvider(new RoundedOutlineProvider2());
            profileLayout.setClipToOutline(true);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MemberViewHolder.
        MemberViewHolder memberViewHolder= (MemberViewHolder) holder;
        applyOutline(memberViewHolder.profileLayout);

        if(items.get(position) instanceof EntityInfo){
            EntityInfo model = (EntityInfo) items.get(position);
            memberViewHolder.nameTextView.setText(model.getUserIdentifier().getName());
            if(model.getTimestamp()!=null){
                // Visibility is set on both branches because holders are recycled and could
                // otherwise keep the state of an earlier row.
                memberViewHolder.subDetailsTextView.setVisibility(View.VISIBLE);
                // The timestamp is read as milliseconds since the epoch.
                Date date = new Date(model.getTimestamp());
                // The pattern gives day, short month name, year, then 12-hour time with an AM/PM
                // marker, in the device's default locale; a new formatter is built for each bind.
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "dd MMM yyyy hh:mm a");
                String dateString = dateFormat.format(date);
                memberViewHolder.subDetailsTextView.setText(dateString);
            }else{
                memberViewHolder.subDetailsTextView.setVisibility(View.GONE);
            }
            // The avatar URL is the fixed prefix, then the user id, then "/profile".
            String avatar = "https://static.example/"
                    + model.getUserIdentifier().getUserId() + "/profile";
            if(avatar!=null) {
                ChatTextUtils.bindAvatar(memberViewHolder.imageView,
                        memberViewHolder.titleTextView, model.getUserIdentifier().getName(),
                        avatar, context, false);
            }

        }else{
            // Reached for every element that is not an EntityInfo; these rows never show a date.
            ModelGroupMember model = (ModelGroupMember) items.get(position);
            memberViewHolder.nameTextView.setText(model.getUserName());
            String avatar = "https://static.example/"
                    + model.getUserId() + "/profile";
            ChatTextUtils.bindAvatar(memberViewHolder.imageView,
                    memberViewHolder.titleTextView, model.getUserName(),
                    avatar, context,
                    false);
            memberViewHolder.subDetailsTextView.setVisibility(View.GONE);
        }

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_member_circular, parent, false);
        return new MemberViewHolder (v, context);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
