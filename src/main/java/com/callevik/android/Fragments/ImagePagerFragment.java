/*
 * Shows a swipeable pager of media items. The list of paths comes from the host activity's intent
 * extras, and the starting page comes from the fragment arguments. onCreateView binds the views,
 * makes the toolbar the action bar with an up arrow, and hands the path list to a private adapter.
 * The adapter builds one page per path and picks how to fill it from the file type. Images load
 * through the shared image loader with a progress spinner and a toast on failure. Videos get a
 * play overlay, a preview load and a tap handler that opens the file.
 */
package com.callevik.android.Fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.callevik.policeERP.R;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import processors.ImageSizeProcessor;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {

    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.deleteBtn)
    ImageButton deleteButton;

    private String directoryId;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View rootView = inflater.inflate(R.layout.fragment_image_page, container, false);
        // Binding must run first, because the toolbar and pager fields used below are null until
        // it does.
        ButterKnife.bind(this, rootView);

        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extras are read from the activity's launch intent, not from this fragment's
        // arguments; an intent without extras leaves extras null and the next line throws.
        Bundle extras = requireActivity().getIntent().getExtras();
        ArrayList<String> images = extras.getStringArrayList("MEDIA_URLS_ARRAY");
        directoryId = extras.getString("directoryId");
        pager.setAdapter(new ImagePagerAdapter(requireActivity(), images));
        // The start page is read from the fragment arguments and defaults to 0 when the key is
        // absent; the fragment must be created with an arguments bundle, or getArguments returns
        // null.
        pager.setCurrentItem(getArguments().getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0));

        return rootView;
    }

    /**
     * Adapter over a fixed list of paths; getCount reads the list's current size, so the page
     * count follows the list it holds.
     */
    private static class ImagePagerAdapter extends PagerAdapter {
        /**
         * Per adapter instance, so each pager reads only the list it was built with.
         */
        private ArrayList<String> mediaUrls;


        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;


        ImagePagerAdapter(Context context, ArrayList<String> mUrls) {
            inflater = LayoutInflater.from(context);
            mediaUrls = mUrls;

            // Built once and shared by every image page: an empty or failing URI shows the same
            // icon, the view is cleared before each load, bitmaps use the 16-bit RGB_565 config,
            // and EXIF orientation is applied.
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.image_icon)
                    .showImageOnFail(R.drawable.image_icon)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .preProcessor(new ImageSizeProcessor(300))
                    .build();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the page layout returned by instantiateItem, so it can be removed from
            // the container as a view.
            container.removeView((android.view.View) object);
        }

        @Override
        public int getCount() {
            return mediaUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated with attachToRoot false because the page is added to the container
            // explicitly at the end of this method.
            android.view.View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(com.razorpay.R.id.image);
            ImageView playButton = imageLayout.findViewById(R.id.playButtonView);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

            final String url = mediaUrls.get(position);
            // Starts as the raw path and is replaced by a decoded file URI only when a matching
            // local file exists; otherwise the raw string goes to the loader.
            String filePath = url;
            // A path whose type contains neither "image" nor "video" skips both branches, so its
            // page is added with nothing loaded.
            if (FileUtils.getFileType(url).contains("image")) {

                playButton.setVisibility(android.view.View.GONE);
                //get the file path
                if (!url.contains("http")) {
                    //then file is locally available
                    File f = new File(url);
                    if (f.exists()) {
                        Uri imageUri = Uri.fromFile(f);
                        filePath = Uri.decode(imageUri.toString());

                    }
                }
                // Each page's listener captures that page's own progress bar, so spinners on
                // different pages are toggled independently.
                ImageLoader.getInstance().displayImage(filePath, imageView, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, android.view.View view) {
                        progressBar.setVisibility(android.view.View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                        progressBar.setVisibility(android.view.View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                        String message = null;
                        // Maps the failure type the loader reports to a short message for the
                        // toast below.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

                        // Hidden on failure as well as on completion, so the spinner does not stay
                        // visible after a failed load.
                        progressBar.setVisibility(android.view.View.GONE);

                    }
                });
            } else if (FileUtils.getFileType(url).contains("video")) {

                playButton.setVisibility(android.view.View.VISIBLE);
                imageView.setZoomable(false);


                //get the file path
                File f = new File(url);
                if (f.exists()) {
                    Uri itemUri = Uri.fromFile(f);
                    // As in the image branch, this URI is decoded.
                    filePath = Uri.decode(itemUri.toString());
                }
                // The tap handler opens the raw path from the list, not the decoded URI used for
                // the preview.
                final String finalFilePath = url;
                imageLayout.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        FileUtils.openFile(finalFilePath);
                    }
                });
                // The false flag tells the loader to skip checking the view's measured size, and
                // this call uses the loader's default options rather than displayOptions.
                ImageViewAware imgAwareImg = new ImageViewAware(imageView, false);


                ImageLoader.getInstance().displayImage(filePath, imgAwareImg);

            }

            // The pager keeps only the returned object and matches it to this view through
            // isViewFromObject, so the view must be added here.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object object) {
            // A page is identified by its layout view itself, which is exactly what
            // instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No adapter state is saved, so after recreation the pages are rebuilt from the path list.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
