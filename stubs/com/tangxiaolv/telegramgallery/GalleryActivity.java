// Stand-in for com.tangxiaolv.telegramgallery.GalleryActivity (TelegramGallery, not served; declare it
// in the manifest). It hands the picking to the system's document picker (ACTION_GET_CONTENT, several
// items unless a single photo is asked for), copies each picked image into the app's cache and returns
// RESULT_OK with their file paths as the ArrayList<String> extra "PHOTOS". Past the limit only the
// first ones are kept and the hint is shown. Nothing picked returns RESULT_CANCELED.
package com.tangxiaolv.telegramgallery;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity {

    private static final String EXTRA_CONFIG = "com.tangxiaolv.telegramgallery.CONFIG";
    private static final String PHOTOS = "PHOTOS";
    private static final int PICK = 1;

    private GalleryConfig config;

    public static void openActivity(Activity activity, int requestCode, GalleryConfig config) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (GalleryConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = config.filterMimeTypes;
        if (mimeTypes != null && mimeTypes.length == 1) {
            pick.setType(mimeTypes[0]);
        } else {
            pick.setType("image/*");
            if (mimeTypes != null && mimeTypes.length > 1) {
                pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !config.singlePhoto);
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        int limit = config.singlePhoto ? 1 : config.limitPickPhoto;
        if (picked.size() > limit) {
            if (config.hintOfPick != null) {
                Toast.makeText(this, config.hintOfPick, Toast.LENGTH_SHORT).show();
            }
            picked = picked.subList(0, limit);
        }
        ArrayList<String> photos = new ArrayList<>();
        for (Uri uri : picked) {
            String path = toFile(uri);
            if (path != null) {
                photos.add(path);
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PHOTOS, photos));
        }
        finish();
    }

    /** The picked item as a file path: a file Uri as it is, other content copied into the cache. */
    private String toFile(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "gallery");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "picked" : new File(uri.getLastPathSegment()).getName();
        File file = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
