package menu;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.policeERP.R;

/**
 * The items of the chat's attachment menu (MenuRecyclerView), one cell per option label. A tap
 * opens the picker of that option through the AttachmentItemsListener and then tells the
 * ItemClickListener, which closes the menu.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Told after any item was tapped.
     */
    public interface ItemClickListener {
        void onItemClick();
    }

    private String[] options = new String[0];
    private ItemClickListener itemClickListener;
    private AttachmentItemsListener attachmentItemsListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setAttachmentItemsListener(AttachmentItemsListener listener) {
        this.attachmentItemsListener = listener;
    }

    /**
     * A null list shows no items.
     */
    public void setOptions(String[] options) {
        this.options = options != null ? options : new String[0];
        notifyDataSetChanged();
    }

    public void updateOptionsList(String[] options) {
        setOptions(options);
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(16, 32, 16, 32);
        return new MenuViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        final String option = options[position];
        holder.textView.setText(option);
        holder.textView.setOnClickListener(v -> {
            openOption(v.getContext(), option);
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    /**
     * The labels are the localized option names, so they are matched against the same strings.
     */
    private void openOption(Context context, String option) {
        if (attachmentItemsListener == null) {
            return;
        }
        // The listener's pickers by what each opens: openDocumentPicker the document picker,
        // openCameraCapture the camera, openGalleryPicker the gallery, openAudioPicker the audio
        // picker.
        if (option.equals(context.getString(R.string.document))) {
            attachmentItemsListener.openDocumentPicker();
        } else if (option.equals(context.getString(R.string.camera))) {
            attachmentItemsListener.openCameraCapture();
        } else if (option.equals(context.getString(R.string.gallery))) {
            attachmentItemsListener.openGalleryPicker();
        } else if (option.equals(context.getString(R.string.video))) {
            attachmentItemsListener.openVideoPicker();
        } else if (option.equals(context.getString(R.string.audio))) {
            attachmentItemsListener.openAudioPicker();
        } else if (option.equals(context.getString(R.string.gif))) {
            attachmentItemsListener.openGifPicker();
        } else if (option.equals(context.getString(R.string.location))) {
            attachmentItemsListener.openLocationPicker();
        } else if (option.equals(context.getString(R.string.contact))) {
            attachmentItemsListener.openContactPicker();
        } else if (option.equals(context.getString(R.string.Poll))) {
            attachmentItemsListener.openPollScreen();
        }
    }

    static class MenuViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        MenuViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
