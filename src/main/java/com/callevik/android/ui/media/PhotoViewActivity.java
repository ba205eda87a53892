/*
 * Full-screen viewer for one photo with an optional delete action. onCreate reads the image URI
 * and the group, directory and media ids from the launching intent. It shows the delete button
 * only to a group member whose role is SUPERADMIN. It then loads the image, either from a local
 * file or over the network with an auth header. Confirming a delete calls the directory API,
 * removes the media row from the local DAO, and finishes with RESULT_OK and a mediaDeleted flag.
 */
package com.callevik.android.ui.media;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.ResultCallback;
import app.navigation.MasterPreferences;
import com.callevik.android.widgets.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import processors.ImageSizeProcessor;
import di.AppComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhotoViewActivity extends FragmentActivity {
  private String imageUri;
  private String directoryId;
  private String mediaId;
  private String groupId;
  private int currentIndex;
  private ImageButton deleteButton;

  /**
   * Builds a yes/no dialog. Yes sends a delete request for the ids captured in onCreate, and no
   * only dismisses the dialog.
   */
  private void showDeleteConfirmation() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.delete_media)
            .setPositiveButton(R.string.yes,
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                        MasterPreferences appPreferences = new MasterPreferences(ApplicationFile.getInstance());
                        // The local delete and finish run only when ApiClient invokes the
                        // callback, so the activity stays open while the request is in flight.
                        ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(DirectoryApi.class).
                                deleteDirectoryMedia(groupId, directoryId, mediaId),
                                "Deleting Media", new ResultCallback() {
                                  @Override
                                  public void execute(SPResult result) {
                                      try {
                                        // The DAO row is removed before the result is set, so a
                                        // caller that reads mediaDeleted sees local data already
                                        // updated. If any step throws, the exception is printed
                                        // and the activity stays open without a result.
                                        AppComponent.Companion.getInstance().getMediaDao().deleteMedia(mediaId);
                                        Bundle bundle = new Bundle();
                                        // The caller reads this flag from the result intent to
                                        // learn that the media was removed.
                                        bundle.putBoolean("mediaDeleted", true);
                                        Intent i = new Intent();
                                        i.putExtras(bundle);
                                        setResult(RESULT_OK, i);
                                        finish();
                                      } catch (Exception e) {
                                        e.printStackTrace();
                                      }
                                    }
                                });
                      }
                    })
            .setNegativeButton(R.string.no,
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                      }
                    });

    builder.create().show();
  }

  private void loadMediaList() {
    ArrayList<ModelMedia> myMediaList = (ArrayList<ModelMedia>) AppComponent.Companion.getInstance().getMediaDao().getMediaByDirectoryId(directoryId);

    for (final ModelMedia media : myMediaList) {
    }

  }

  /**
   * Options for remote loads: cache on disk and in memory, scale exactly, pre-process through
   * ImageSizeProcessor(300), and send the active user's token under the "auth" key as extra data
   * for the downloader.
   */
  private DisplayImageOptions createImageOptions() {
    MasterPreferences appPreferences = new MasterPreferences(ApplicationFile.getInstance());

    // A new map is built on each call, so every load carries the token that is current at that
    // moment.
    final Map<String, String> headers = new HashMap<>();
    headers.put("auth", appPreferences.getActiveUserToken());

    return new DisplayImageOptions.Builder().
            cacheOnDisk(true).
            cacheInMemory(true).
            imageScaleType(ImageScaleType.EXACTLY).
            preProcessor(new ImageSizeProcessor(300)).
            extraForDownloader(headers)
            .build();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_photo_view);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setBackgroundColor(Color.BLACK);
    RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.layout_photo_view_activity);
    mainLayout.setBackgroundColor(Color.BLACK);
    // getExtras() must be non-null, and imageUri must be present because new File(imageUri) below
    // throws NullPointerException on null. The three ids may be absent.
    imageUri = getIntent().getExtras().getString("imageUri");
    directoryId = getIntent().getExtras().getString("directoryId");
    groupId = getIntent().getExtras().getString("groupId");
    mediaId = getIntent().getExtras().getString("mediaId");
    currentIndex = getIntent().getExtras().getInt("currentIndex");

    deleteButton = (ImageButton) toolbar.findViewById(R.id.deleteBtn);
    loadMediaList();
    // Both ids are needed to look up the user's membership. If either is missing, the button stays
    // hidden.
    if (directoryId != null && groupId != null) {
      // UUID.fromString throws IllegalArgumentException if groupId is not in UUID form.
      ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(UUID.fromString(groupId));
      MasterPreferences appPreferences = new MasterPreferences(ApplicationFile.getInstance());
      ModelGroupMember groupMember = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(group, appPreferences.getLoggedInUserId());
      // Only the exact role "SUPERADMIN" shows the button. A missing membership or any other role,
      // for example "ADMIN", hides it.
      if (groupMember != null && groupMember.getRole().equals("SUPERADMIN")) {
        deleteButton.setVisibility(View.VISIBLE);
      } else {
        deleteButton.setVisibility(View.GONE);
      }
    } else {
      deleteButton.setVisibility(View.GONE);
    }

    // The listener is attached even when the button is hidden; a GONE view receives no clicks.
    deleteButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showDeleteConfirmation();
      }
    });

    // A path naming an existing file goes through the app's ImageLoader. Anything else, such as an
    // http URL, is fetched by Universal Image Loader with the auth options.
    boolean isLocalPath = new File(imageUri).exists();

    ImageView photo = (ImageView) findViewById(R.id.image_view);
    if (isLocalPath) {
      ImageLoader.loadImage(imageUri, photo, this, false);
    } else {
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUri, photo, createImageOptions());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's home/up item closes the viewer without setting a result.
    switch (item.getItemId()) {
      case android.R.id.home:
        this.finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
