package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileHelpers;
import com.callevik.policeERP.R;

/**
 * Shows a presentation attachment that opens the file when tapped.
 * Use the {@link PptAttachmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PptAttachmentFragment extends HiltFragmentBase2 {
    private ImageView pptView;
    private MediaAnswer media;

    /**
     * Use this factory method to create a new instance of
     * this fragment for the given attachment.
     *
     * @return A new instance of this fragment.
     */
    public static PptAttachmentFragment newInstance(MediaAnswer media) {
        PptAttachmentFragment fragment = new PptAttachmentFragment();
        Bundle args = new Bundle();
        // The key must match the one readArguments reads.
        args.putSerializable("mediaObject", media);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ppt_viewer_attachment;
    }


    @Override
    protected void bindViews(View view) {
        pptView = view.findViewById(R.id.ppt_preview);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Expects the arguments built by newInstance.
        media = (MediaAnswer) bundle.getSerializable("mediaObject");
        System.out.println("media object:" + media.getLocalUri());
    }




    /**
     * Nothing is loaded. The preview view serves only as a tap target.
     */
    @Override
    protected void prepareMedia() {

    }

    @Override
    protected void setupListeners() {
        pptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the presentation by its local path through FileHelpers.openFile.
                FileHelpers.openFile(context, media.getLocalUri());
            }
        });
    }
}
