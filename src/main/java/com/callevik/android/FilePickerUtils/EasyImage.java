/*
 * Launches media pickers behind a runtime permission request, sends picked images through a crop
 * screen, and routes returned activity results to a ResultCallback. Each opener stores a
 * caller-chosen request code in default shared preferences as the picker type. onActivityResult
 * reads that code back and passes it to every callback, so the caller can tell which request a
 * result answers. Routing inside onActivityResult depends on the code the picker was actually
 * launched with, which for the photo and gallery pickers is a fixed number rather than the
 * caller's code. The openSelection methods pack the accepted files and recipients into extras and
 * open ImageSelectionActivity.
 */
package com.callevik.android.FilePickerUtils;

import android.Manifest.permission;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.MultimediaConfig;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.media.ImageSelectionActivity;
import com.callevik.policeERP.R;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;
import com.yalantis.ucrop.UCrop;

import app.callbacks.LabelSource;
import app.navigation.ActivityNavigator;
import app.util.FileUtils;
import app.util.PermissionCallback;
import app.util.ViewUtilities;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import validation.ValidationUtils;

import static app.util.PermissionUtils.requestPermissions;
import static validation.ValidationUtils.isNotEmptyList;
import static validation.ValidationUtils.isNotNull;
import static validation.ValidationUtils.isValidContext;

public class EasyImage {
  /**
   * Removed, together with KEY_PICKER_PHOTO_URI, once handleCameraPhoto has delivered a file.
   */
  private static final String KEY_LAST_CAMERA_PHOTO =
      "pl.aprilapps.easyphotopicker.last_photo";
  /**
   * One slot shared by every picker, so opening a second picker before the first returns
   * overwrites the code the first result will report.
   */
  private static final String KEY_PICKER_TYPE =
      "pl.aprilapps.easyphotopicker.type";
  /**
   * Holds a URI string whose read and write grants handleCameraPhoto revokes before clearing it.
   */
  private static final String KEY_PICKER_PHOTO_URI =
      "pl.aprilapps.easyphotopicker.photo_uri";

  public static PickerBuilder with(Context context) {
    return new PickerBuilder(context);
  }

  /**
   * Each setter writes straight to default shared preferences, so the values outlive the builder
   * and are visible to any code reading those keys.
   */
  public static class PickerBuilder {
    private final Context context;

    private PickerBuilder(Context ctx) {
      this.context = ctx;
    }

    public PickerBuilder setPublicTemp(boolean isPublic) {
      PreferenceManager.getDefaultSharedPreferences(context)
          .edit()
          .putBoolean("pl.aprilapps.public_temp", isPublic)
          .apply();
      return this;
    }

    public PickerBuilder setFolderName(String folderName) {
      PreferenceManager.getDefaultSharedPreferences(context)
          .edit()
          .putString("pl.aprilapps.folder_name", folderName)
          .apply();
      return this;
    }
  }

  /**
   * Saving the picker type here means that building the intent is enough to tag the result that
   * comes back.
   */
  private static Intent buildPickIntent(Context context, int type) {
    savePickerType(context, type);
    return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
  }

  /**
   * Starts from defaultCropOptions and turns freestyle cropping off again, so the user cannot
   * resize a frame that createCrop has locked to an aspect ratio.
   */
  public static void applyDefaultOptions(UCrop uCrop) {
    UCrop.Options defaultOptions = defaultCropOptions();
    defaultOptions.setFreeStyleCropEnabled(false);
    uCrop.withOptions(defaultOptions);
  }

  /**
   * Options used by every crop: JPEG output at quality 80, colours taken from app resources
   * through the application instance, and freestyle cropping on unless applyDefaultOptions turns
   * it off.
   */
  public static UCrop.Options defaultCropOptions() {
    UCrop.Options options = new UCrop.Options();
    options.setCompressionQuality(80);
    // API 23 and above use statusBarColor; older devices get transparent_dark.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      options.setStatusBarColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.statusBarColor));
    } else {
      options.setStatusBarColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.transparent_dark));
    }
    options.setToolbarWidgetColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarTextColor));
    options.setCropFrameColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarBackgroundColor));
    options.setToolbarColor(ContextCompat.getColor(ApplicationFile.getInstance(), R.color.toolbarBackgroundColor));
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    options.setFreeStyleCropEnabled(true);
    return options;
  }

  /**
   * Branches on requestCode. For RESULT_OK, each launch code gets its own handling. For any other
   * result code, a source is reported through onSourceSelected. Every callback receives
   * getPickerType rather than requestCode. For example, openPhotoPicker called with code 12
   * launches under 7464, and the callback still sees 12.
   */
  public static void onActivityResult(
      int requestCode,
      int resultCode,
      Intent data,
      Activity activity,
      ResultCallback resultCallback) {
    if (resultCode == Activity.RESULT_OK) {
      // 7464 is the code openPhotoPicker launches with. The picked URI is cropped instead of
      // delivered, and the file arrives later under UCrop.REQUEST_CROP.
      if (requestCode == 7464) {
        Uri imageUri = data.getData();
        handleSingleResult(imageUri, activity, resultCallback);
        return;
      }
      // Results under these codes carry the picked URI in the "URI_URI" extra rather than in
      // getData(). Under this code the URI goes to the crop screen.
      if (requestCode == 7460) {
        Uri imageUri = (Uri) data.getExtras().get("URI_URI");
        handleCameraUri(imageUri, activity, resultCallback);
      } else if (requestCode == 7459) {
        if (data == null) return;
        Uri imageUri = (Uri) data.getExtras().get("URI_URI");
        // Delivered directly, with no crop, after FileUtils.resolveFile.
        resultCallback.onImageFile(FileUtils.resolveFile(new File(imageUri.getPath())), ImageSource.GALLERY, getPickerType(activity));
      } else if (requestCode == 7469) {
        Uri imageUri = (Uri) data.getExtras().get("URI_URI");
        // handleCameraPhoto delivers the file uncropped and clears the stored camera keys.
        handleCameraPhoto(imageUri, activity, resultCallback);
      } else if (requestCode == 7463) {
        // 7463 is the multi-select code from openGalleryPicker. The gallery returns up to 10 file
        // paths under "PHOTOS", and each is resolved before being handed over as a string.
        ArrayList<String> photoList = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
        ArrayList<String> imagePathList = new ArrayList<>();
        for (String photo : photoList) {
          imagePathList.add(FileUtils.resolveFile(new File(photo)).toString());
        }
        resultCallback.onMultipleImages(imagePathList, getPickerType(activity));
      } else if (requestCode == 7462) {

        // 7462 is the single-photo gallery code, so the list holds one path. It is turned into a
        // file URI and cropped, like a photo-picker result.
        ArrayList<String> photoList = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
        File file = new File(photoList.get(0));
        Uri uri = Uri.fromFile(file);
        handleSingleResult(uri, activity, resultCallback);

      } else if (requestCode == UCrop.REQUEST_CROP) {

        if (data == null) return;
        // getOutput returns the destination URI that startCrop chose, which is converted to a File
        // by its path.
        Uri resultUri = UCrop.getOutput(data);

        resultCallback.onImageFile(FileUtils.resolveFile(new File(resultUri.getPath())), ImageSource.GALLERY, getPickerType(activity));

      } else if (requestCode == 7466) {

        // Reached for video picks launched under 7466. The content URI is resolved to a file path
        // so that its size can be read.
        File finalFile = new File(FileUtils.getFilePathFromUri(activity, data.getData()));
        // Videos larger than 130 MB are rejected
        if (finalFile.length() > 130 * 1024 * 1024) {
          ViewUtilities.showLongToastResource(R.string.video_size_too_large);
          return;
        }
        resultCallback.onImageFile(finalFile, ImageSource.GALLERY, getPickerType(activity));
      }
    } else {
      // Non-OK results under 7463, 7458 and 7459 map to fixed sources. Any other code reports
      // DOCUMENTS when the intent carries a data URI and CAMERA otherwise. For example, a
      // cancelled photo pick under 7464 with null data reports CAMERA.
      if (requestCode == 7463) {
        resultCallback.onSourceSelected(ImageSource.DOCUMENTS, getPickerType(activity));
      } else if (requestCode == 7458) {
        resultCallback.onSourceSelected(ImageSource.GALLERY, getPickerType(activity));
      } else if (requestCode == 7459) {
        resultCallback.onSourceSelected(ImageSource.CAMERA, getPickerType(activity));
      } else {
        if(data != null && data.getData() != null) {
          resultCallback.onSourceSelected(ImageSource.DOCUMENTS, getPickerType(activity));
        }else {
          resultCallback.onSourceSelected(ImageSource.CAMERA, getPickerType(activity));
        }
      }
    }
  }

  /**
   * Applies the default options, then reads the session aspect ratio. "SQUARE" locks the frame to
   * 1:1 and "BANNER" to 16:9, and both also turn freestyle off through applyDefaultOptions. Any
   * other value leaves freestyle cropping on.
   */
  public static UCrop createCrop(Uri convertedUri, Uri destinationUri) {

    UCrop crop = UCrop.of(convertedUri, destinationUri)
            .withOptions(defaultCropOptions());

    if(ApplicationFile.getInstance().getSession().getAspectRatio().equals("SQUARE")) {
      crop.withAspectRatio(1, 1);
      applyDefaultOptions(crop);
    }else if(ApplicationFile.getInstance().getSession().getAspectRatio().equals("BANNER")) {
      crop.withAspectRatio(16, 9);
      applyDefaultOptions(crop);
    }
    return crop;
  }

  /**
   * Only starting the crop can fail here. The cropped file itself comes back later through
   * onActivityResult.
   */
  private static void handleCameraUri(Uri imageUri, Activity activity, ResultCallback resultCallback) {
    try {
      startCrop(imageUri, activity);

    } catch (Exception e) {
      e.printStackTrace();
      resultCallback.onError(e, ImageSource.CAMERA, getPickerType(activity));
    }
  }

  /**
   * Revokes the grant on any stored photo URI before clearing its key, because once the key is
   * removed that URI can no longer be found. The file is then delivered without cropping, and any
   * exception is reported as a CAMERA error.
   */
  private static void handleCameraPhoto(Uri imageUri, Activity activity, ResultCallback resultCallback) {
    try {
      SharedPreferences defaultSharedPreferences =
          PreferenceManager.getDefaultSharedPreferences(activity);
      String photoPath = defaultSharedPreferences.getString(KEY_PICKER_PHOTO_URI, null);
      if (!TextUtils.isEmpty(photoPath)) {
        revokePhotoUri(activity, Uri.parse(photoPath));
      }
      String filePath = FileUtils.getFilePathFromUri(activity, imageUri);
      File file = new File(filePath);
      defaultSharedPreferences.edit()
          .remove(KEY_LAST_CAMERA_PHOTO)
          .remove(KEY_PICKER_PHOTO_URI)
          .apply();
      resultCallback.onImageFile(file, ImageSource.GALLERY, getPickerType(activity));
    } catch (Exception e) {
      e.printStackTrace();
      resultCallback.onError(e, ImageSource.CAMERA, getPickerType(activity));
    }
  }

  /**
   * Context.revokeUriPermission with both flags withdraws read and write access to the URI from
   * every package that was granted it.
   */
  private static void revokePhotoUri(Context context, Uri imageUri) {
    context.revokeUriPermission(imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
        Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }

  /**
   * The picker type is saved only after permissions are granted, just before the camera opens. A
   * non-null activity takes precedence over fragment.requireActivity().
   */
  public static void openCamera(final Activity activity, final Fragment fragment, final int requestCode, final LabelSource labelSource, final boolean showLabel, final boolean isLive, final boolean isVideo, final MultimediaConfig videoConfig) {
    // Camera access is requested together with storage read and write.
    final String[] permissions;
    permissions = new String[]{
        permission.CAMERA,
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE,
    };
    requestPermissions(isNotNull(activity) ? activity : fragment.requireActivity(), permissions, true,
        new PermissionCallback() {
          @Override
          public void onGranted() {
            // The target is resolved again inside the callback because the grant arrives
            // asynchronously.
            Activity target = isNotNull(activity) ? activity : fragment.requireActivity();
            savePickerType(target, requestCode);
            try {
              // Failures to open the camera are only printed, and the caller receives no callback.
              new ActivityNavigator().openCamera(target, labelSource, showLabel, isLive, false, isVideo, videoConfig, false);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * onSourceSelected covers cancelled or failed picks, and onImageFile carries one file.
   * onMultipleImages carries a list of path strings. onError fires when starting a crop or
   * handling a camera photo throws.
   */
  public interface ResultCallback {
    void onSourceSelected(ImageSource source, int requestCode);
    void onImageFile(File imageFile, ImageSource source, int requestCode);
    void onError(Exception e, ImageSource source, int requestCode);
    void onMultipleImages(ArrayList imagePaths, int requestCode);
  }

  /**
   * Wraps each entry in a MediaAnswer and keeps only those with a non-null local URI. If none
   * remain, it shows a toast and stops. Otherwise it JSON-encodes the media, contact and chat
   * recipients into extras and starts ImageSelectionActivity with request code 0.
   */
  public static void openSelectionForContact(final BaseActivity2 activity, final ModelContact contact, final ArrayList images, final String text, final String actionType) {
    ArrayList<MediaAnswer> mediaImages = new ArrayList<>();
    if (isNotNull(images)) {
      for (Object object : images) {
        File file = new File(object.toString());
        MediaAnswer mediaImage = new MediaAnswer(object.toString());
        if (isNotNull(mediaImage.getLocalUri())) {
          mediaImages.add(mediaImage);
        }
      }
    }
    // A null images list also ends here, because the loop is skipped.
    if (mediaImages.size() == 0) {
      ViewUtilities.showLongToast(activity.getString(R.string.this_file_format_is_not_supported));
      return;
    }

    Intent intent = new Intent(activity, ImageSelectionActivity.class);
    // A serialization failure skips the remaining extras in this block, but the activity is still
    // started.
    try {
      if (activity instanceof ActivityChatScreen) {
        ChatListFragment chatFragment = ((ActivityChatScreen) activity).getChatListFragment();
        if (isNotNull(chatFragment))
          intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatFragment.getRecipientIds()));
      }

      intent.putExtra("actionType", actionType);
      intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(mediaImages));
      intent.putExtra("bundleModelContact", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(contact));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    try {
      activity.startActivityForResult(intent, 0);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(ApplicationFile.getInstance().getApplicationContext(),
              ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Differs from openSelectionForContact in several ways: images is iterated without a null check,
   * so it must not be null, and empty strings are skipped. finalSelectedMembers is passed as-is,
   * and the group is serialized only when it is non-null.
   */
  public static void openSelectionForGroup(final BaseActivity2 activity, final ModelGroup group, final ArrayList images, final String custom, final ArrayList<ModelGroupMember> finalSelectedMembers, final String actionType) {
    ArrayList<MediaAnswer> mediaImages = new ArrayList<>();
    for (Object object : images) {
      if (ValidationUtils.isNotEmpty(object.toString())) {
        File file = new File(object.toString());
        MediaAnswer mediaImage = new MediaAnswer(object.toString());
        if (isNotNull(mediaImage.getLocalUri())) {
          mediaImages.add(mediaImage);
        }
      }
    }

    if (mediaImages.size() == 0) {
      ViewUtilities.showLongToast(activity.getString(R.string.this_file_format_is_not_supported));
      return;
    }
    Intent intent = new Intent(activity, ImageSelectionActivity.class);
    try {
      if (activity instanceof ActivityChatScreen) {
        ChatListFragment chatFragment = ((ActivityChatScreen) activity).getChatListFragment();
        if (isNotNull(chatFragment))
          intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatFragment.getRecipientIds()));
      }

      intent.putExtra("actionType", actionType);
      intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(mediaImages));
      intent.putExtra("finalSelectedMembers", finalSelectedMembers);
      if (group != null) {
        intent.putExtra("groupId", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(group));
      }
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    try {
      activity.startActivityForResult(intent, 0);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(ApplicationFile.getInstance().getApplicationContext(),
              ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Marks the selection as a forward. Groups and contacts are passed as Serializable lists rather
   * than JSON, and each is added only when non-empty. Both lists are sized without a null check.
   */
  public static void openSelectionForForward(final BaseActivity2 baseActivity, final List<ModelGroup> groupModelList, final List<ModelContact> selectedContact, final ArrayList images, final String custom, final ArrayList<SelectedMember> finalSelectedMembers, final String actionType) {
    ArrayList<MediaAnswer> mediaImages = new ArrayList<>();
    if (isNotEmptyList(images)) {
      for (Object object : images) {
        MediaAnswer mediaImage = new MediaAnswer(object.toString());
        if (isNotNull(mediaImage.getLocalUri())) {
          mediaImages.add(mediaImage);
        }
      }
    }
    if (mediaImages.size() == 0) {
      ViewUtilities.showLongToast(baseActivity.getString(R.string.this_file_format_is_not_supported));
      return;
    }
    Intent intent = new Intent(baseActivity, ImageSelectionActivity.class);
    try {
      if (baseActivity instanceof ActivityChatScreen) {
        ChatListFragment chatFragment = ((ActivityChatScreen) baseActivity).getChatListFragment();
        if (isNotNull(chatFragment))
          intent.putExtra("selectedRecipients", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(chatFragment.getRecipientIds()));
      }

      intent.putExtra("actionType", actionType);
      intent.putExtra("Images", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(mediaImages));
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    // Set outside the try, so the forward flag survives a JSON failure.
    intent.putExtra("isForward", true);
    if (groupModelList.size() > 0) {
      // Members travel only with groups, so a contacts-only forward omits them.
      intent.putExtra("finalSelectedMembers", finalSelectedMembers);
      intent.putExtra("groupId", (Serializable) groupModelList);
    }
    if (selectedContact.size() > 0) {
      intent.putExtra("bundleModelContact", (Serializable) selectedContact);
    }
    try {
      baseActivity.startActivityForResult(intent, 0);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(ApplicationFile.getInstance().getApplicationContext(),
              ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * If the URI string contains the FileUtils authority, the crop overwrites the source URI.
   * Otherwise it writes to a new file from createFileFromUri. The result returns under
   * UCrop.REQUEST_CROP, which onActivityResult handles.
   */
  public static void startCrop(Uri selectedUri, Activity activity) {
    Uri convertedUri = selectedUri;

    Uri destination = convertedUri.toString().contains(FileUtils.getAuthority()) ? convertedUri : Uri.fromFile(FileUtils.createFileFromUri(convertedUri));

    createCrop(convertedUri, destination).start(activity);
  }

  /**
   * Same destination choice, but the crop returns under code 4000. onActivityResult has no branch
   * for that code, so the caller must handle it.
   */
  public static void startCropForResult(Uri selectedUri, Activity activity) {
    Uri convertedUri = selectedUri;

    Uri destination = convertedUri.toString().contains(FileUtils.getAuthority()) ? convertedUri : Uri.fromFile(FileUtils.createFileFromUri(convertedUri));

    createCrop(convertedUri, destination).start(activity, 4000);
  }

  public enum ImageSource {
    GALLERY,
  DOCUMENTS, CAMERA,
  }

  /**
   * The picker type is saved before permissions are asked, so it is stored even if they are
   * denied. The chooser result returns under the caller's own requestCode, and the activity is
   * preferred over the fragment.
   */
  public static void openAudioPicker(final Activity activity, final Fragment fragment, final int requestCode) {
    savePickerType(isNotNull(activity) ? activity : fragment.requireActivity(), requestCode);
    final String[] permissions = {
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE,
    };
    requestPermissions(isNotNull(activity) ? activity : fragment.requireActivity(), permissions, true, new PermissionCallback() {
      @Override
      public void onGranted() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
          if (isNotNull(activity))
            activity.startActivityForResult(Intent.createChooser(intent, "Select Audio"), requestCode);
          else
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Audio"), requestCode);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(ApplicationFile.getInstance().getApplicationContext(),
              ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  public static void openDocumentPicker(final Activity activity, final Fragment fragment) {
    final String[] permissions = {
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE,
    };
    requestPermissions(isNotNull(activity) ? activity : fragment.requireActivity(), permissions, true, new PermissionCallback() {
      @Override
      public void onGranted() {
        String[] mimeTypes = {"application/pdf",
            "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "image/jpeg", "image/png"
        };
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        try {
          if (isNotNull(activity))
            activity.startActivityForResult(Intent.createChooser(intent, "Select Document"), 7468);
          else
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Document"), 7468);

        } catch (ActivityNotFoundException e) {
          Toast.makeText(ApplicationFile.getInstance().getApplicationContext(),
              ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Only an Activity is accepted. The type is saved after the grant. A single pick launches under
   * 7462 and multi-select under 7463, capped at 10 images.
   */
  public static void openGalleryPicker(final Activity activity, final int requestCode, final boolean isSingleImage) {
    final String[] permissions = {
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE
    };
    requestPermissions(activity, permissions, true, new PermissionCallback() {
      @Override
      public void onGranted() {
        savePickerType(activity, requestCode);
        if (isSingleImage) {
          GalleryConfig configuration = new GalleryConfig.Build()
              .singlePhoto(true)
              .filterMimeTypes(new String[]{"image/*"})
              .build();
          GalleryActivity.openActivity(activity, 7462, configuration);
        } else {
          GalleryConfig configuration = new GalleryConfig.Build()
              .limitPickPhoto(10)
              .singlePhoto(false)
              .hintOfPick("Not allowed to pick more than 10 images")
              .filterMimeTypes(new String[]{"image/*"})
              .build();
          GalleryActivity.openActivity(activity, 7463, configuration);
        }
      }
    });
  }

  /**
   * requestCode is only stored as the picker type, inside buildPickIntent after the grant. The
   * launch itself always uses 7464, so onActivityResult routes the result to the crop screen.
   */
  public static void openPhotoPicker(final Activity activity, final Fragment fragment, final int requestCode) {
    final String[] permissions;
    permissions = new String[]{
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE,
    };
    requestPermissions(isNotNull(activity) ? activity : fragment.requireActivity(), permissions, true,
        new PermissionCallback() {
          @Override
          public void onGranted() {
            Intent intent = buildPickIntent(isNotNull(activity) ? activity : fragment.requireActivity(), requestCode);
            try {
              if (isNotNull(activity))
                activity.startActivityForResult(intent, 7464);
              else
                fragment.startActivityForResult(intent, 7464);

            } catch (ActivityNotFoundException e) {
              Toast.makeText(ApplicationFile.getInstance().getApplicationContext(),
                  ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
            }
          }
        });
  }

  public static void openVideoPicker(final Activity activity, final Fragment fragment, final int requestCode) {
    savePickerType(isNotNull(activity) ? activity : fragment.requireActivity(), requestCode);
    final String[] permissions = {
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE,
    };
    requestPermissions(isNotNull(activity) ? activity : fragment.requireActivity(), permissions, true, new PermissionCallback() {
      @Override
      public void onGranted() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        try {
          if (isNotNull(activity))
            activity.startActivityForResult(Intent.createChooser(intent, "Select Video"), requestCode);
          else
            fragment.startActivityForResult(Intent.createChooser(intent, "Select Video"), requestCode);
        } catch (ActivityNotFoundException e) {
          Toast.makeText(ApplicationFile.getInstance().getApplicationContext(),
              ApplicationFile.getInstance().getApplicationContext().getString(R.string.some_error_occured), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * resultCallback is not used here. The outcome comes back later as the crop result.
   */
  private static void handleSingleResult(Uri imageUri, Activity activity, ResultCallback resultCallback) {
    startCrop(imageUri, activity);
  }

  /**
   * apply() writes to disk asynchronously, but the in-memory preferences update at once, so a
   * following getPickerType already sees typeId.
   */
  private static void savePickerType(Context context, int typeId) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putInt(KEY_PICKER_TYPE, typeId)
        .apply();
  }

  /**
   * Returns 0 when no type has been saved. When the given context passes isValidContext, the
   * application context is read instead, which opens the same default preferences file.
   */
  private static int getPickerType(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(isValidContext(context) ? ApplicationFile.getInstance().getApplicationContext() : context)
        .getInt(KEY_PICKER_TYPE, 0);
  }

}
