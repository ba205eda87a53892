/*
 * Shows a list of MediaAnswer attachments in a RecyclerView and picks one of five row layouts from
 * each item's content type: image, audio, video, plain text, or a document row for everything
 * else. getItemViewType maps the type string to a code from 0 to 4, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder casts back to that holder and binds it.
 * Every holder ends by colouring and wiring its selection frame through bindSelectionFrame, which
 * reports taps to the OnItemActionListener. All audio rows share one MediaMetadataRetriever and
 * one Handler, and both are torn down when the adapter is detached.
 */
package app.hilt.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.utils.BitmapCache;
import com.callevik.policeERP.R;

import com.callevik.android.widgets.ImageLoader;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private ArrayList<MediaAnswer> mediaList = new ArrayList<>();
  /**
   * Overwritten on every getItemViewType call, so it holds the item last asked about, not
   * necessarily the one being bound.
   */
  private MediaAnswer currentMedia;
  private OnItemActionListener itemListener;
  /**
   * Used only by video rows to fill their thumbnail from the item's local uri.
   */
  private BitmapCache thumbnailLoader;
  /**
   * Shared by every audio row: each posted job points it at a new data source before reading cover
   * art, and the jobs run one after another on the handler's thread. It is released and nulled on
   * detach and recreated on attach.
   */
  private MediaMetadataRetriever metadataRetriever;
  /**
   * Created without a looper argument, so it posts to the looper of the thread that constructs the
   * adapter; audio thumbnail jobs run there after bind has returned.
   */
  private Handler handler = new Handler();


  /**
   * Keeps a reference to the caller's list rather than a copy, so changes the caller makes to it
   * reach the view once the caller notifies the adapter. The retriever is also created here so it
   * exists before the first attach.
   */
  public AttachmentAdapter(Context context, ArrayList<MediaAnswer> mediaList, OnItemActionListener itemListener) {
    this.mediaList = mediaList;
    this.context = context;
    this.itemListener = itemListener;
    thumbnailLoader = new BitmapCache();
    metadataRetriever = new MediaMetadataRetriever();
  }

  @Override
  public int getItemViewType(int position) {
    currentMedia = mediaList.get(position);
    System.out.println("get Item Type:" + currentMedia.getContentType());

    // The checks are substring matches in this order, and the first match wins: "image/png" gives
    // 0, "audio/mpeg" gives 1, "video/mp4" gives 2, "text/plain" gives 3, and "application/pdf" or
    // any other type gives 4. A null content type throws a NullPointerException here.
    if(currentMedia.getContentType().contains("image")) {
      return 0;
    } else if(currentMedia.getContentType().contains("audio")) {
      return 1;
    } else if(currentMedia.getContentType().contains("video")) {
      return 2;
    } else if (currentMedia.getContentType().contains("text/plain")) {
      return 3;
    } else {
      return 4;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Switches on the holder's own view type, which RecyclerView took from getItemViewType when it
    // created the holder, so each cast matches the holder class built for that code.
    switch(holder.getItemViewType()) {
      case 0: // Image view holder
        ((ImageViewHolder)holder).bind(mediaList.get(position));
        break;
      case 1: // AudioViewHolder
        ((AudioViewHolder)holder).bind(mediaList.get(position));
        break;
      case 2: // VideoViewHolder
        ((VideoViewHolder)holder).bind(mediaList.get(position));
        break;
      case 3: // TextViewHolder
        ((TextViewHolder)holder).bind(mediaList.get(position));
        break;
      case 4: // DocumentViewHolder
        ((DocumentViewHolder)holder).bind(mediaList.get(position));
        break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Each case inflates its row from the context that ViewUtilities.unwrapBaseContext returns for
    // the parent, without attaching it, because RecyclerView adds the row itself. These codes must
    // stay in step with getItemViewType and onBindViewHolder.
    switch(viewType) {
      case 0: // Image
        View imageView = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                .inflate(R.layout.select_attachment_item, parent, false);
        return new ImageViewHolder(imageView);
      case 1: // Audio
        View audioView = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                .inflate(R.layout.select_attachment_audio_item, parent, false);
        return new AudioViewHolder(audioView);
      case 2: // Video
        View videoView = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                .inflate(R.layout.select_attachment_video_item, parent, false);
        return new VideoViewHolder(videoView);
      case 3: // Text
        View textView = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                .inflate(R.layout.select_attachment_text_item, parent, false);
        return new TextViewHolder(textView);
      case 4: // Document/ Rest of the types
        View documentView = LayoutInflater.from(ViewUtilities.unwrapBaseContext(parent.getContext()))
                .inflate(R.layout.select_attachment_document_item, parent, false);
        return new DocumentViewHolder(documentView);
    }

    // Reached only for a code outside 0 to 4, and getItemViewType never returns one.
    return null;
  }

  @Override
  public int getItemCount() {
    return mediaList.size();
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    // Rebuilds the retriever when the adapter is attached again after onDetachedFromRecyclerView
    // released it.
    if (metadataRetriever == null) {
      metadataRetriever = new MediaMetadataRetriever();
    }
  }

  @Override
  public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Pending audio jobs are dropped first, so none of them runs against the retriever released
    // just below; passing null removes every callback and message for this handler.
    handler.removeCallbacksAndMessages(null);
    if (metadataRetriever != null) {
      try {
        metadataRetriever.release();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Nulled so that the next attach knows it has to build a new retriever.
      metadataRetriever = null;
    }
  }

  class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView attachmentIcon;
    FrameLayout selectorFrame;

    ImageViewHolder(@NonNull View itemView) {
      super(itemView);
      attachmentIcon = itemView.findViewById(R.id.imageView_select_attachment);
      selectorFrame = itemView.findViewById(R.id.linear_selecter);
    }

    public void bind(MediaAnswer mediaAnswer) {
      // With an invalid local uri the image is cleared and only the selection frame is bound.
      if (ValidationUtils.isValid(mediaAnswer.getLocalUri())) {
        ImageLoader.loadImage(mediaAnswer.getLocalUri(),
                attachmentIcon, context, false);
      } else {
        attachmentIcon.setImageDrawable(null);
      }
      bindSelectionFrame(getAdapterPosition(), mediaAnswer, selectorFrame);
    }
  }


  class AudioViewHolder extends RecyclerView.ViewHolder {
    private ImageView attachmentIcon;
    FrameLayout selectorFrame;

    public AudioViewHolder(@NonNull View itemView) {
      super(itemView);
      attachmentIcon = itemView.findViewById(R.id.imageView_select_attachment);
      selectorFrame = itemView.findViewById(R.id.linear_selecter);
    }

    public void bind(MediaAnswer mediaAnswer) {
      // Without a valid local uri no job is posted, and only the selection frame is bound.
      if (ValidationUtils.isValid(mediaAnswer.getLocalUri())) {
        // The read is deferred to the handler, so bind returns before the file is opened; the job
        // uses whatever retriever the adapter field holds at the moment it runs.
        handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              metadataRetriever.setDataSource(mediaAnswer.getLocalUri());
              byte[] imageBytes = metadataRetriever.getEmbeddedPicture();
              // With no embedded picture the generic picture icon is shown. Any exception from
              // setDataSource or from decoding is logged, and the icon is left as it was.
              if (imageBytes != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                System.out.println("bitmap: " + bitmap);
                attachmentIcon.setImageBitmap(bitmap);
              } else {
                attachmentIcon.setImageResource(R.drawable.ic_picture_icon);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
      }
      bindSelectionFrame(getAdapterPosition(), mediaAnswer, selectorFrame);
    }
  }

  class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView attachmentIcon;
    FrameLayout selectorFrame;

    public VideoViewHolder(@NonNull View itemView) {
      super(itemView);
      attachmentIcon = itemView.findViewById(R.id.imageView_select_attachment);
      selectorFrame = itemView.findViewById(R.id.linear_selecter);
    }

    public void bind(MediaAnswer attachment) {
      // The uri tag and the video placeholder are set before loadThumbnail is called, so the
      // loader starts from a view that is already marked for this item.
      attachmentIcon.setTag(attachment.getLocalUri());
      attachmentIcon.setImageResource(R.drawable.ic_video);
      thumbnailLoader.loadThumbnail(attachment.getLocalUri(), attachmentIcon);
      bindSelectionFrame(getAdapterPosition(), attachment, selectorFrame);
    }
  }

  class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;
    FrameLayout selectorFrame;

    public TextViewHolder(@NonNull View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.textView_select_attachment);
      selectorFrame = itemView.findViewById(R.id.linear_selecter);
    }

    public void bind(MediaAnswer textObject) {
      // Text rows show only the item's name, not the contents of the file.
      textView.setText(textObject.getName());
      bindSelectionFrame(getAdapterPosition(), textObject, selectorFrame);
    }
  }

  class DocumentViewHolder extends RecyclerView.ViewHolder {
    public ImageView typeIcon, attachmentIcon;
    FrameLayout selectorFrame;

    public DocumentViewHolder(@NonNull View itemView) {
      super(itemView);
      attachmentIcon = itemView.findViewById(R.id.imageView_select_attachment);
      typeIcon = itemView.findViewById(R.id.imageView_select_attachment_type);
      selectorFrame = itemView.findViewById(R.id.linear_selecter);
    }

    public void bind(MediaAnswer attachment) {
      // Only PDF rows show the separate type icon; every other branch hides it. Every branch
      // except plain text sets the main icon: a Word type gives ic_word, an Excel sheet gives
      // ic_excel, and an APK or an unknown type gives ic_file. Plain text leaves the main icon as
      // it was.
      if ((attachment.getContentType().contains("application/msword")
              | attachment.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document"))) {
        typeIcon.setVisibility(View.GONE);
        attachmentIcon.setImageResource(R.drawable.ic_word);
      } else if (attachment.getContentType().contains("application/pdf")) {
        typeIcon.setVisibility(View.VISIBLE);
        attachmentIcon.setImageResource(R.drawable.ic_pdf);
      } else if (attachment.getContentType().contains("text/plain")) {
        typeIcon.setVisibility(View.GONE);
      } else if (attachment.getContentType().contains("application/vnd.ms-powerpoint")
              | attachment.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
        typeIcon.setVisibility(View.GONE);
        attachmentIcon.setImageResource(R.drawable.ic_ppt);
      } else if (attachment.getContentType().contains("application/vnd.ms-excel")
              | attachment.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
        typeIcon.setVisibility(View.GONE);
        attachmentIcon.setImageResource(R.drawable.ic_excel);
      } else if (attachment.getContentType().contains("application/vnd.android.package-archive")) {
        typeIcon.setVisibility(View.GONE);
        attachmentIcon.setImageResource(R.drawable.ic_file);
      } else {
        typeIcon.setVisibility(View.GONE);
        attachmentIcon.setImageResource(R.drawable.ic_file);
      }
      bindSelectionFrame(getAdapterPosition(), attachment, selectorFrame);
    }
  }


  /**
   * Colours the frame from the item's selected flag, then installs a click listener that reports
   * action type 1 together with the position captured at this moment and the frame. The adapter
   * never changes the selected flag itself, so the colour changes only after the listener updates
   * the item and the row is bound again.
   */
  private void bindSelectionFrame(int position, MediaAnswer attachment, FrameLayout frame) {
    if (attachment.isSelected()) {
      frame.setBackgroundColor(
              ContextCompat.getColor(context, R.color.colorAccent)
      );
    } else {
      frame.setBackgroundColor(
              ContextCompat.getColor(context, R.color.transparent_color)
      );
    }

    frame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        itemListener.onItemAction(position, 1, frame);
      }
    });
  }

}
