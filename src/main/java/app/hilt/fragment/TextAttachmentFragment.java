package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.policeERP.R;

/**
 * Shows the name of a text attachment.
 * Use the {@link TextAttachmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TextAttachmentFragment extends HiltFragmentBaseAlt {

    private TextView textView;
    private MediaAnswer media;

    /**
     * Use this factory method to create a new instance of
     * this fragment for the given attachment.
     *
     * @return A new instance of this fragment.
     */
    public static TextAttachmentFragment newInstance(MediaAnswer media) {
        TextAttachmentFragment fragment = new TextAttachmentFragment();
        Bundle args = new Bundle();
        // The key must match the one readArguments reads.
        args.putSerializable("mediaObject", media);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text_viewer_attachment;
    }


    @Override
    protected void bindViews(View view) {
        textView = view.findViewById(R.id.text_attachment);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Expects the arguments built by newInstance.
        media = (MediaAnswer) bundle.getSerializable("mediaObject");
        System.out.println("media object:" + media.getLocalUri());
    }




    @Override
    protected void prepareMedia() {

        // Only the attachment's name is shown. The file itself is never read.
        textView.setText(media.getName());


    }

    @Override
    protected void setupListeners() {
    }
}
