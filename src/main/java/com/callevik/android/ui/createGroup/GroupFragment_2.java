/*
 * Builds the second step of group creation: the group image, name and description. Edits to the
 * name and description are debounced by 350 ms and delivered on the main thread to the hosting
 * ActivityCreateGroup through GroupCreateCallback. Tapping the image launches an image picker.
 * Tapping the delete icon asks for confirmation, then resets the image to the camera placeholder,
 * clears the image in the callback and hides the icon. onAttach must have stored the callback
 * before any of these listeners run.
 */
package com.callevik.android.ui.createGroup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.ui.groups.ActivityCreateGroup;
import com.callevik.policeERP.R;

import app.actions.ImagePickerClickListener;

import groupcallbacks.GroupCreateCallback;

import java.util.concurrent.TimeUnit;

import com.callevik.android.widgets.ImageLoader;

import app.callbacks.Callback;
import app.callbacks.LabelSource;
import app.callbacks.ItemTextUtils;

import app.ui.outline.RoundedOutlineProvider2;

import app.formfields.CardConfigBuilder;

import app.navigation.MediaUrlBuilder;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import rx.android.schedulers.AndroidSchedulers;

import rx.functions.Action1;

public class GroupFragment_2 extends Fragment {

    @BindView(R.id.select_Group_Image)
    public ImageView groupImageView;

    @BindView(R.id.delete_image_view)
    public ImageView deleteImageView;

    @BindView(R.id.edit_text_group_name)
    public AppCompatEditText editTextEnterGroupName;

    @BindView(R.id.edit_text_group_info)
    public AppCompatEditText editTextGroupInfo;

    GroupCreateCallback callback;

    /**
     * The rounded outline and clipping use View APIs added in Lollipop, so older versions keep the
     * plain rectangular image.
     */
    private void setupGroupImageOutline() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            groupImageView.setOutlineProvider(new RoundedOutlineProvider2());
            groupImageView.setClipToOutline(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ActivityCreateGroup; any other host fails here with
        // ClassCastException.
        callback = (ActivityCreateGroup) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_group_2, container, false);
        ButterKnife.bind(this, root);
        setupGroupImageOutline();
        // No image is chosen when the view is first built, so there is nothing to remove yet.
        deleteImageView.setVisibility(View.GONE);

        ImageLoader.load(groupImageView, R.drawable.new_ic_camera);
        // debounce emits only after typing pauses for 350 ms, so quickly typing "Team" gives one
        // onGroupNameChanged("Team") rather than four calls. observeOn is needed because RxJava's
        // debounce emits on a background scheduler, while the callback touches the UI.
        RxTextView
        .textChangeEvents(this.editTextEnterGroupName)
        .debounce(350, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<TextViewTextChangeEvent>() {
            @Override
            public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                // The field is nulled when the view is unbound, so an event that arrives after
                // teardown is dropped.
                if (editTextEnterGroupName == null)
                    return;
                String newGroupName = editTextEnterGroupName.getText().toString();
                callback.onGroupNameChanged(newGroupName);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed. In Rx an error ends the subscription, so after one,
                // later edits are no longer reported.
                throwable.printStackTrace();
            }
        });

        // The description uses the same debounce and main-thread delivery as the name, feeding
        // onGroupInfoChanged.
        RxTextView
        .textChangeEvents(this.editTextGroupInfo)
        .debounce(350, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<TextViewTextChangeEvent>() {
            @Override
            public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                if (editTextGroupInfo == null)
                    return;
                String newGroupInfo = editTextGroupInfo.getText().toString();
                callback.onGroupInfoChanged(newGroupInfo);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        groupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity, so the fragment must be attached to one. The
                // flags, code and "FREESTYLE" value are passed as given, and the click handler is
                // invoked directly with a null view.
                new ImagePickerClickListener((Activity)getContext(),false, false, false,
                false, true, MediaUrlBuilder.codeFile, "FREESTYLE",
                null, new LabelSource() {

                    @Override
                    public void bind(Object newItem) {

                    }

                    @Override
                    public String getText() {
                        // The label text is taken from ItemTextUtils rather than stored in this
                        // anonymous source.
                        return ItemTextUtils.getLabel(this);
                    }
                }).onClick(null);
            }
        });

        deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actionText = getString(R.string.are_you_want_to_remove_this_image);
                String yesLabel = getString(R.string.yes);
                String noLabel = getString(R.string.no);

                // The removal below runs only when the dialog calls onComplete on its state
                // handler. The yes label goes in as secondary text and the no label as action
                // text.
                ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setText(actionText)
                .setSecondaryText(yesLabel)
                .setActionText(noLabel)
                .setIcon(R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        ImageLoader.load(groupImageView, R.drawable.new_ic_camera);
                        // Passing null tells the host that the group no longer has an image.
                        callback.setGroupImage(null);
                        deleteImageView.setVisibility(View.GONE);
                    }
                }), getFragmentManager(), "");
            }
        });

        return root;
    }
}
