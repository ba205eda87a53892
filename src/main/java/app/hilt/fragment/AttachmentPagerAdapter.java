/*
 * Supplies one viewer fragment per MediaAnswer for a ViewPager and picks the fragment class from
 * the item's content type; the state-saving base class builds the pages through getItem. Because
 * getItemPosition reports every page as gone, any data change rebuilds all pages instead of
 * reusing them.
 */
package app.hilt.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.callevik.android.models.MediaAnswer;

import java.util.ArrayList;
import java.util.List;

public class AttachmentPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private Context context;
    private List<MediaAnswer> mediaList = new ArrayList<>();
    /**
     * Set by each getItem call to the item being built; no other method reads it.
     */
    private MediaAnswer currentMedia;

    public AttachmentPagerAdapter(FragmentManager fm,
                                  Context context,
                                  ArrayList<MediaAnswer> mediaList) {
        super(fm);
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        // The list is the caller's own reference, so the count follows it once the caller calls
        // notifyDataSetChanged.
        return mediaList.size();
    }

    @Override
    public Fragment getItem(int position) {
        currentMedia = mediaList.get(position);
        System.out.println("content type:" + currentMedia.getContentType());
        // The checks are substring matches in this order, and the first match wins: "image/jpeg"
        // gets the image viewer, a Word type the document viewer, "application/pdf" the PDF
        // viewer, an Excel type the spreadsheet viewer, and anything unmatched, such as
        // "application/zip", the generic file viewer. A null content type throws.
        if (currentMedia.getContentType().contains("image")) {
            return ImageAttachmentFragment.newInstance(currentMedia);
        } else if (currentMedia.getContentType().contains("audio")) {
            return AudioViewerFragment.newInstance(currentMedia);
        } else if (currentMedia.getContentType().contains("video")) {
            return VideoAttachmentFragment.newInstance(currentMedia);
        } else if (currentMedia.getContentType().contains("application/msword") | currentMedia.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            return DocumentViewerFragment.newInstance(currentMedia);
        } else if (currentMedia.getContentType().contains("application/pdf")) {
            return PdfAttachmentFragment.newInstance(currentMedia);
        } else if (currentMedia.getContentType().contains("text/plain")) {
            return TextAttachmentFragment.newInstance(currentMedia);
        } else if (currentMedia.getContentType().contains("application/vnd.ms-powerpoint") | currentMedia.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            return PptAttachmentFragment.newInstance(currentMedia);
        } else if (currentMedia.getContentType().contains("application/vnd.ms-excel") | currentMedia.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            return ExcelViewerFragment.newInstance(currentMedia);
        } else {
            return FileViewerFragment.newInstance(currentMedia);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the PagerAdapter recreate the View
        return POSITION_NONE;
    }
}
