/*
 * Shows a static preview for an attachment of any other type and hands the whole MediaAnswer to
 * FileUtils.openMedia when the preview is tapped. There is no media to prepare, and the item is
 * read back under the key that newInstance stores it with.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.policeERP.R;

import app.util.FileUtils;

public class FileViewerFragment extends HiltFragmentBaseD {
    private MediaAnswer mediaAnswer;
    private ImageView filePreview;

    public static FileViewerFragment newInstance(MediaAnswer media) {
        FileViewerFragment fragment = new FileViewerFragment();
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
        filePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full MediaAnswer rather than just its uri, so FileUtils can use any
                // other fields of the item.
                FileUtils.openMedia(context, mediaAnswer);
            }
        });
    }

    @Override
    protected void bindViews(View rootView) {
        filePreview = rootView.findViewById(R.id.imageView_file_preview);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_file_viewer_attachment;
    }
}
