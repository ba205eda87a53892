/*
 * Hosts a MediaDirectoryFragment for one directory chosen in the directory list. The intent extras
 * set by AddDirectoryAdapter become the toolbar title and the fragment's arguments. Toolbar items
 * act on whatever fragment sits in the container, switching it between list and grid layouts or
 * refreshing its media. Picker results arriving in onActivityResult are handed to the fragment so
 * it can ask for a file name.
 */
package com.callevik.android.mediaDirectory;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.policeERP.R;

import java.io.File;
import java.util.ArrayList;

import validation.ValidationUtils;

public class MediaActivity extends HiltMediaActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Kept so that picker results can reach the fragment. onCreate sets it either to the restored
     * instance or to a new one.
     */
    private MediaDirectoryFragment mediaFragment;

    private void setupToolbar() {
        toolbar.inflateMenu(R.menu.media_directory_menu);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar above. The title
        // comes from the extra the adapter set and is null if that extra is absent.
        if (ValidationUtils.isNotNull(getSupportActionBar())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a single picked file is acted on, and its path goes to the fragment's file-name
        // dialog. The callbacks for multiple images, errors and source selection have empty
        // bodies.
        EasyImage.onActivityResult(requestCode, resultCode, data, this, new EasyImage.ResultCallback() {
            @Override
            public void onMultipleImages(ArrayList imageFilePaths, int filePickerCode) {

            }

            @Override
            public void onImageFile(File imageFile, EasyImage.ImageSource source, int filePickerCode) {
                String path = imageFile.getPath();
                // If mediaFragment has not been assigned yet, the path is dropped.
                if (mediaFragment != null) {
                    mediaFragment.showFileNameDialog(path);
                }
            }

            @Override
            public void onError(Exception e, EasyImage.ImageSource source, int requestCode) {

            }

            @Override
            public void onSourceSelected(EasyImage.ImageSource source, int filePickerCode) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing directly closes the activity with one press, instead of first popping the
        // fragment transaction that onCreate added to the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        ButterKnife.bind(this);
        setupToolbar();

        // A new fragment is created unless one was restored; replace keeps only one in the container.
        if (savedInstanceState != null) {
            // On recreation, the fragment manager has already re-added the old fragment during
            // super.onCreate. Reusing it avoids stacking a second copy and keeps mediaFragment
            // pointing at the visible one.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (restored instanceof MediaDirectoryFragment) {
                mediaFragment = (MediaDirectoryFragment) restored;
                return;
            }
        }
        mediaFragment = new MediaDirectoryFragment();
        // The five extras are copied under the same keys. The fragment reads them as arguments,
        // which also survive recreation.
        Bundle b = new Bundle();
        b.putString("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_TITLE"));
        b.putString("BUNDLE_KEY_MEDIA_DIRECTORY_ID", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_ID"));
        b.putString("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY_BANNER_URL"));
        b.putString("groupId", getIntent().getStringExtra("groupId"));
        b.putString("BUNDLE_KEY_MEDIA_DIRECTORY", getIntent().getStringExtra("BUNDLE_KEY_MEDIA_DIRECTORY"));
        mediaFragment.setArguments(b);
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.replace(R.id.fragment_container, mediaFragment).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The same menu resource is also inflated into the toolbar in setupToolbar.
        getMenuInflater().inflate(R.menu.media_directory_menu, menu);
        MenuItem item = menu.findItem(R.id.toggle_list);
        MenuItem refresh = menu.findItem(R.id.refresh_button_media_fragment);
        Drawable drawable = item.getIcon();
        if (drawable != null) {
            // mutate gives this item its own drawable state, so the tint does not spread to other
            // users of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor),
                    PorterDuff.Mode.SRC_ATOP);
        }
        // Both icons get the toolbar text colour. Both ids must exist in the menu resource, or
        // findItem returns null and getIcon throws.
        Drawable refreshBtn = refresh.getIcon();
        if (refreshBtn != null) {
            refreshBtn.mutate();
            refreshBtn.setColorFilter(ContextCompat.getColor(this, R.color.toolbarTextColor),
                    PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored, and the method returns true for every item, including
        // items it does not handle.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.toggle_list:
                Fragment fragment
                        = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (ValidationUtils.isNotNull(fragment) && fragment instanceof MediaDirectoryFragment) {
                    MediaDirectoryFragment currentFragment = (MediaDirectoryFragment) fragment;
                    // The layout flag is flipped, and the icon then shows the mode the next tap
                    // would switch to: the grid icon while the list is shown, the list icon while
                    // the grid is shown.
                    currentFragment.setUseListLayout(!currentFragment.isUseListLayout());
                    if (currentFragment.isUseListLayout()) {
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_grid_24dp));
                    } else {
                        toolbar.getMenu().findItem(R.id.toggle_list).setIcon(getResources().getDrawable(R.drawable.ic_view_list_24dp));
                    }
                    // The new flag reaches the fragment's list only through applyLayoutManager.
                    currentFragment.applyLayoutManager();
                }
                break;
            case R.id.refresh_button_media_fragment:
                Fragment shownFragment
                        = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                // Refresh is delegated to the fragment's refreshMedia; nothing happens if the
                // container holds no MediaDirectoryFragment.
                if (ValidationUtils.isNotNull(shownFragment) && shownFragment instanceof MediaDirectoryFragment) {
                    MediaDirectoryFragment currentFragment = (MediaDirectoryFragment) shownFragment;
                    currentFragment.refreshMedia();
                }
                break;
        }
        return true;
    }
}
