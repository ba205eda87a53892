/*
 * Shows one forwarding candidate: its name, a company or group line below it, an avatar and a
 * selection mark. Binding looks up the company profile and, if needed, the group through the
 * listener's AppComponent. The tap behaviour is set on every bind. When ValidationUtils.isSet
 * accepts multiSelect, a tap confirms or completes the selection. Otherwise a tap toggles the
 * member's selected flag and reports the change to the listener.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelGroup;
import com.callevik.policeERP.R;

import java.util.UUID;

import app.util.ChatTextUtils;
import validation.ValidationUtils;

public class ForwardMemberViewHolder extends ForwardMemberHolderBase {

    private ImageView imageView;
    private TextView initialsText;
    private ImageView selectedIndicator;
    private TextView nameText;
    private TextView companyNameText;
    private LinearLayout profileContainer;

    private ForwardMemberListener listener;
    private Context context;
    private RelativeLayout parentLayout;
    private boolean multiSelect;
    private boolean confirmOnTap;

    /**
     * The listener must be non-null here, because its outline provider is read at once to clip the
     * avatar container.
     */
    public ForwardMemberViewHolder(View itemView, Context context, ForwardMemberListener listener, boolean multiSelect, boolean confirmOnTap){
        super(itemView);

        profileContainer = itemView.findViewById(R.id.profile_image);
        initialsText = itemView.findViewById(R.id.textView);
        imageView = itemView.findViewById(R.id.imgView);
        selectedIndicator = itemView.findViewById(R.id.selected_image_view);
        nameText = itemView.findViewById(R.id.name_text_view);
        companyNameText = itemView.findViewById(R.id.company_name_text_view);
        parentLayout = itemView.findViewById(R.id.parent_forward_selected_relative_layout);

        this.listener = listener;
        this.context = context;
        this.multiSelect = multiSelect;
        this.confirmOnTap = confirmOnTap;
        applyOutline(listener.getOutlineProvider());
    }

    private void hideIndicator(){
        selectedIndicator.setVisibility(View.GONE);
    }
    private void clearName(){
        nameText.setText("");
    }
    private void applyOutline(ViewOutlineProvider provider){
        // Outline clipping needs API 21; on older devices the avatar container is left unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            profileContainer.setOutlineProvider(provider);
            profileContainer.setClipToOutline(true);
        }
    }

    private void bindSelection(SelectedMember member){
       setClickListener(member);
    }

    private void bindImage(SelectedMember member){
        // For a contact, the image path is built from the entity id. For a group, the stored
        // picture URL is used. Any other type leaves the avatar exactly as it was.
        if(ValidationUtils.equal(member.getEntityType(), "MODEL_CONTACT")){
            String imagePath = "https://static.cdn.example/" + member.getEntityId() + "/profile";
            ChatTextUtils.bindAvatar(imageView,initialsText,member.getEntityName(), imagePath, context,false);
        }
        else if(ValidationUtils.equal(member.getEntityType(), "MODEL_GROUP")){
            ChatTextUtils.bindAvatar(imageView,initialsText,member.getEntityName(), member.getProfilePictureUrl(), context,false);

        }

        // Runs after the avatar so that the selection mark reflects the member's current selected
        // flag.
        applySelection(selectedIndicator,member,listener);
    }


    private void setClickListener(final SelectedMember member){
        // Registered again on each bind, so the click handler always acts on the member currently
        // shown in a recycled row.
        if(ValidationUtils.isSet(multiSelect)){
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These two checks are independent, so one tap can first confirm the member
                    // and then also select it and complete the selection.
                    if (ValidationUtils.isTrue(confirmOnTap)){
                        listener.onMemberConfirmed(member);
                    }
                    if(ValidationUtils.isTrue(member.isCannotRemove())){
                        listener.onMemberSelected(member);
                        listener.onSelectionComplete();
                    }
                }
            });
        }else
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, a tap changes nothing, neither the flag nor the indicator.
                    if(ValidationUtils.isNull(listener)){
                        return;
                    }
                    // On deselect, the listener is called while the member is still flagged as
                    // selected. On select, the flag is set before the listener is called, so in
                    // both cases the listener sees the member as selected.
                    if(ValidationUtils.isSet(member.isSelected())){
                        listener.onMemberDeselected(member);
                        member.setSelected(false);
                        selectedIndicator.setVisibility(View.GONE);
                    }else{
                        member.setSelected(true);
                        listener.onMemberSelected(member);
                        selectedIndicator.setVisibility(View.VISIBLE);

                    }
                }
            });
    }
    private void bindNameAndCompany(SelectedMember member){
        nameText.setText(member.getEntityName());
        // A company profile with a non-null name comes first. Otherwise the code falls back to the
        // group with this entity id.
        ModelCompanyUserProfile profile = listener.getComponent().getCompanyUserProfileDao().getProfile(member.getCompanyId());
        if( profile!=null && ValidationUtils.nonNull(profile.getCompanyName())){
            String companyName= profile.getCompanyName();
            if(ValidationUtils.hasText(companyName)){
                if(ValidationUtils.hasText(member.getDesignation())){
                    // For example, company "Harbor Unit" and designation "Inspector" display as
                    // "Harbor Unit • Inspector".
                    companyName = companyName + " \u2022 "+member.getDesignation();
                }
                companyNameText.setText(companyName);
                // nameText must sit inside a RelativeLayout for this cast to succeed. When a
                // second line is shown, the name loses its vertical centring and sits above it.
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)(nameText.getLayoutParams()));
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                nameText.setLayoutParams(params);
            }
            else{
                // A space keeps the subtitle view in place while the name is centred vertically on
                // its own.
                companyNameText.setText(" ");
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)(nameText.getLayoutParams()));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                nameText.setLayoutParams(params);
            }
        }
        else {
            // Reached for any member without a usable profile, so entityId must be in UUID form
            // here; otherwise UUID.fromString throws IllegalArgumentException.
            ModelGroup group=listener.getComponent().getGroupDao().getGroup(UUID.fromString(member.getEntityId()));
            if(ValidationUtils.nonNull(group) && ValidationUtils.nonNull(group.getCompanyName())){
                companyNameText.setText(group.getCompanyName());
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)(nameText.getLayoutParams()));
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                nameText.setLayoutParams(params);
            }
            else{
                companyNameText.setText(" ");
                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams)(nameText.getLayoutParams()));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                nameText.setLayoutParams(params);
            }
        }
    }
    @Override
    void clearView() {
        // Only the selection mark and the name are reset here; bind sets the subtitle, avatar and
        // click handler again.
        hideIndicator();
        clearName();
    }

    @Override
    void bind(SelectedMember member) {
        // The content is bound before the click handler, and binding the image also sets the
        // selection mark.
        bindMember(member);
        bindSelection(member);
    }



    void bindMember(SelectedMember member){
        bindNameAndCompany(member);
        bindImage(member);
    }
}
