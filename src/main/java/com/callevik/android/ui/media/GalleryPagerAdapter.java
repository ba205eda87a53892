/*
 * Supplies one fragment per media item to a ViewPager and picks the fragment kind from the item's
 * content type. Every page receives the shared callback, the group, directory and media ids, and
 * the whole list. FragmentStatePagerAdapter calls getItem whenever it needs to build a page. At
 * that moment, comparing the position with currentPosition decides which page is built as the main
 * one.
 */
package com.callevik.android.ui.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.ui.media.fragments.GalleryAudioMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryDocMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryImageMediaFragment;
import com.callevik.android.ui.media.fragments.GalleryVideoMediaFragment;

import java.util.List;
import java.util.UUID;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

  private final List<BaseMediaInterface> mediaList;
  private GalleryFullScreenCallback callbacks;
  /**
   * An int field, so it is 0 until setCurrentPosition is called. Until then, the page at index 0
   * is the one built as current.
   */
  private int currentPosition;
  private UUID groupId;
  private UUID directoryId;
  private UUID mediaId;

  public GalleryPagerAdapter(FragmentActivity activity, List<BaseMediaInterface> mediaList, GalleryFullScreenCallback callbacks, UUID groupId, UUID directoryId, UUID mediaId) {
    super(activity.getSupportFragmentManager());
    this.mediaList = mediaList;
    this.callbacks = callbacks;
    this.groupId = groupId;
    this.directoryId = directoryId;
    this.mediaId = mediaId;
  }

  /**
   * Covers a null list as well as indexes outside 0..size-1.
   */
  private boolean isValidPosition(int position) {
    return mediaList != null && position >= 0 && position < mediaList.size();
  }

  @Override
  public int getCount() {
    return mediaList != null ? mediaList.size() : 0;
  }

  @Override
  public int getItemPosition(Object object) {
    return super.getItemPosition(object);
  }

  @Override
  public Fragment getItem(int position) {
    // A null list or an out-of-range index returns null instead of throwing.
    if (!isValidPosition(position)) {
      return null;
    }
    final MediaAnswer media = mediaList.get(position).getMediaAnswer();
    // Checks run in order: audio, then video, then image, each a lower-cased substring test. For
    // example, "Audio/MP4" builds an audio page, "video/mp4" builds a video page, and
    // "application/pdf" matches none and builds a document page. getContentType() must not return
    // null here.
    if (media.getContentType().toLowerCase().contains("audio")) {
      return GalleryAudioMediaFragment.newInstance(mediaList.get(position), callbacks, groupId, directoryId, mediaId, mediaList, (currentPosition == position));
    } else if (media.getContentType().toLowerCase().contains("video")) {
      // The current video page is built with the name "imageMain" and the flag true. Any other
      // video page gets "someOtherName" and false.
      if (currentPosition == position) {
        return GalleryVideoMediaFragment.newInstance(mediaList.get(position), callbacks, groupId, directoryId, mediaId, mediaList, "imageMain", true);
      }
      return GalleryVideoMediaFragment.newInstance(mediaList.get(position), callbacks, groupId, directoryId, mediaId, mediaList, "someOtherName", false);
    } else if (media.getContentType().toLowerCase().contains("image")) {
      // Image pages follow the same rule as video pages but take no flag. The audio branch passes
      // the comparison result directly.
      if (currentPosition == position) {
        return GalleryImageMediaFragment.newInstance(mediaList.get(position), callbacks, groupId, directoryId, mediaId, mediaList, "imageMain");
      }
      return GalleryImageMediaFragment.newInstance(mediaList.get(position), callbacks, groupId, directoryId, mediaId, mediaList, "someOtherName");
    } else {
      return GalleryDocMediaFragment.newInstance(mediaList.get(position), callbacks, groupId, directoryId, mediaId, mediaList);
    }
  }

  /**
   * Read only when getItem() builds a page, so it affects fragments created after the call.
   */
  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
  }
}
