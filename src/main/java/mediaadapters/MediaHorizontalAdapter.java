package mediaadapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.UUID;

/**
 * A row of square thumbnails of a group's media (pictures and video frames; other files show their
 * kind's icon). Tapping one opens the media full screen, paging through the same list.
 */
public class MediaHorizontalAdapter extends RecyclerView.Adapter<MediaHorizontalAdapter.ThumbnailHolder> {

    private final ArrayList<BaseMediaInterface> mediaList;
    private final UUID groupId;
    private final Activity activity;

    public MediaHorizontalAdapter(ArrayList<BaseMediaInterface> mediaList, UUID groupId, Activity activity) {
        this.mediaList = mediaList != null ? mediaList : new ArrayList<BaseMediaInterface>();
        this.groupId = groupId;
        this.activity = activity;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (80 * parent.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        int margin = size / 16;
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ThumbnailHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        final MediaAnswer mediaAnswer = mediaList.get(position).getMediaAnswer();
        final ImageView imageView = holder.imageView;
        bindThumbnail(mediaAnswer, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryInFullScreenActivity.start(mediaAnswer, groupId, null, mediaList, null, imageView, activity);
            }
        });
    }

    /** A picture or a video frame, else the icon of the media's kind. */
    public static void bindThumbnail(MediaAnswer mediaAnswer, ImageView imageView) {
        String contentType = mediaAnswer != null && mediaAnswer.getContentType() != null ? mediaAnswer.getContentType() : "";
        if (contentType.startsWith("image")) {
            ImageLoader.loadImage(mediaAnswer, imageView);
        } else if (contentType.startsWith("video")) {
            ImageLoader.loadVideoThumbnail(mediaAnswer, imageView);
        } else if (contentType.startsWith("audio")) {
            ImageLoader.showResourceImage(imageView, R.drawable.audio_icon);
        } else {
            ImageLoader.showResourceImage(imageView, R.drawable.document_icon);
        }
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    static class ThumbnailHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ThumbnailHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
