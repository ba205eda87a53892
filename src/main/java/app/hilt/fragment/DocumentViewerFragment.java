/*
 * Shows a static preview image for a document attachment and opens the file with
 * FileHelpers.openFile when the preview is tapped. There is no media to prepare; the only state is
 * the MediaAnswer read back under the same key that newInstance stores it with.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.FileHelpers;
import com.callevik.policeERP.R;

public class DocumentViewerFragment extends HiltFragmentBaseB {

    private ImageView docPreview;

    private MediaAnswer mediaAnswer;

    public static DocumentViewerFragment newInstance(MediaAnswer media) {
        DocumentViewerFragment fragment = new DocumentViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("mediaObject", media);
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    protected void readArguments(Bundle arguments) {
        mediaAnswer = (MediaAnswer) arguments.getSerializable("mediaObject");
        System.out.println("media object:" + mediaAnswer.getLocalUri());

    }

    @Override
    protected void prepareMedia() {

    }

    @Override
    protected void setupListeners() {
        docPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the file by its local uri using the inherited context field; nothing is
                // loaded before the tap.
                FileHelpers.openFile(context, mediaAnswer.getLocalUri());
            }
        });
    }

    @Override
    protected void bindViews(View rootView) {
        docPreview = rootView.findViewById(R.id.imageView_doc_preview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doc_viewer_attachment;
    }
}
