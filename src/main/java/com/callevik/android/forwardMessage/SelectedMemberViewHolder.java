/*
 * Shows one chosen member with its name, avatar and a cancel icon. Tapping the row asks the
 * listener to remove the member, unless the member is marked as impossible to remove. The content
 * is bound first, and then the click handler is set again for the member now shown.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.policeERP.R;

import app.util.ChatTextUtils;
import validation.ValidationUtils;

public class SelectedMemberViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView initialsText;
    private ImageView cancelImageView;
    private TextView nameText;
    private RelativeLayout parentLayout;

    private SelectedMemberListener listener;
    private Context context;

    public SelectedMemberViewHolder(View itemView, Context context, SelectedMemberListener listener){
        super(itemView);
        this.listener = listener;

        imageView = itemView.findViewById(R.id.imgView);
        initialsText = itemView.findViewById(R.id.textView);

        cancelImageView = itemView.findViewById(R.id.cancel_image_view);

        nameText = itemView.findViewById(R.id.name_text_view);

        parentLayout = itemView.findViewById(R.id.parent_forward_selected_relative_layout);
        this.context = context;


        // The listener must be non-null, because its outline provider is read immediately.
        applyOutline(listener.getOutlineProvider());
    }


    private void clearName(){
        nameText.setText("");
    }
    private void applyOutline(ViewOutlineProvider provider){
        // Both the image and the initials view are clipped, so whichever one the avatar binding
        // shows gets the same shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setOutlineProvider(provider);
            imageView.setClipToOutline(true);

            initialsText.setOutlineProvider(provider);
            initialsText.setClipToOutline(true);

        }
    }

    private void setRemoveClickListener(final SelectedMember member){
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members marked as impossible to remove ignore taps. For the others,
                // onRemoveRequested is called before onMemberRemoved.
                if(!ValidationUtils.isTrue(member.isCannotRemove())){
                    listener.onRemoveRequested(member);
                    listener.onMemberRemoved(member);
                }
            }
        });
    }

    private void bindActions(final SelectedMember member){
        setRemoveClickListener(member);
    }

    private void bindImage(final SelectedMember member){
        if(ValidationUtils.equal(member.getEntityType(), "MODEL_CONTACT")){
            // Contacts get a path built from their entity id, and groups use their stored picture
            // URL; other types leave the avatar unchanged.
            String imagePath = "https://static.cdn.example/" + member.getEntityId() + "/profile";
            ChatTextUtils.bindAvatar(imageView,initialsText,member.getEntityName(), imagePath, context,false);
        }
        else if(ValidationUtils.equal(member.getEntityType(), "MODEL_GROUP")){
            ChatTextUtils.bindAvatar(imageView,initialsText,member.getEntityName(), member.getProfilePictureUrl(), context,false);
        }

    }

    private void bindText(SelectedMember member){
        nameText.setText(member.getEntityName());
        // Hides the cancel icon for exactly the members whose taps the click handler ignores.
        cancelImageView.setVisibility(member.isCannotRemove() ? View.GONE : View.VISIBLE);
    }


    /**
     * Only the name is reset; the cancel icon, avatar and click handler are all set again by bind.
     */
    void clearView() {
        clearName();
    }

    void bind(SelectedMember member) {
        bindContent(member);
        bindActions(member);
    }


    void bindContent(SelectedMember member){
        bindText(member);
        bindImage(member);
    }


}
