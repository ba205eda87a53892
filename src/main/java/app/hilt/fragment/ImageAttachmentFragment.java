package app.hilt.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.callevik.android.widgets.ImageLoader;
import com.callevik.android.models.MediaAnswer;
import com.callevik.policeERP.R;

/**
 * Shows an image attachment.
 * Use the {@link ImageAttachmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ImageAttachmentFragment extends ImageFragmentBase {

    private ImageView imageView;
    private MediaAnswer media;

    /**
     * Use this factory method to create a new instance of
     * this fragment for the given attachment.
     *
     * @return A new instance of this fragment.
     */
    public static ImageAttachmentFragment newInstance(MediaAnswer media) {
        ImageAttachmentFragment fragment = new ImageAttachmentFragment();
        Bundle args = new Bundle();
        // The key must match the one readArguments reads. MediaAnswer travels as a Serializable.
        args.putSerializable("mediaObject", media);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_viewer_attachment;
    }


    @Override
    protected void bindViews(View view) {
        // prepareMedia relies on this view being present in the layout.
        imageView = view.findViewById(R.id.image_view);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Expects the arguments built by newInstance.
        media = (MediaAnswer) bundle.getSerializable("mediaObject");
        System.out.println("media object:" + media.getLocalUri());
    }




    @Override
    protected void prepareMedia() {
        ImageLoader.load(media.getLocalUri(), imageView, this.context, false);
        // CENTER_INSIDE scales the image down to fit the view but never enlarges it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    protected void setupListeners() {

    }
}
