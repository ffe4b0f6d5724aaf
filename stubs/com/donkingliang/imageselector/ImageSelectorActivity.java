// Stand-in for ImageSelector's picker screen: opens the platform picker and returns the picked items as file paths.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Started with the extras below; answers RESULT_OK with the paths as an ArrayList<String> under the extra named by
 * KEY, or RESULT_CANCELED. Picked content without a file path is copied into the cache directory first.
 */
public class ImageSelectorActivity extends Activity {

    /** Intent action of the platform picker, and the MIME type it offers. */
    public static final String ACTION = "action", TYPE = "type";
    /** Whether several items may be picked, and the most kept (0 = no limit). */
    public static final String MULTI = "multi", MAX = "max";
    /** Whether the camera is offered beside the picker. */
    public static final String CAMERA = "camera";
    /** Width/height ratio the picked images are centre-cropped to (0 = no crop). */
    public static final String CROP = "crop";
    /** Name of the result extra. */
    public static final String KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return; // recreated while the picker is open: its result still comes here
        }
        Intent in = getIntent();
        Intent pick = new Intent(in.getStringExtra(ACTION)).setType(in.getStringExtra(TYPE))
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, in.getBooleanExtra(MULTI, false));
        if (in.getBooleanExtra(CAMERA, false)) {
            pick = Intent.createChooser(pick, null)
                    .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(pick, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            Intent in = getIntent();
            ArrayList<String> paths = new ArrayList<>();
            try {
                if (data.getClipData() != null) {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        paths.add(path(data.getClipData().getItemAt(i).getUri()));
                    }
                } else if (data.getData() != null) {
                    paths.add(path(data.getData()));
                } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    paths.add(save((Bitmap) data.getExtras().get("data"))); // camera picture
                }
                int max = in.getIntExtra(MAX, 0);
                while (max > 0 && paths.size() > max) {
                    paths.remove(paths.size() - 1);
                }
                float ratio = in.getFloatExtra(CROP, 0);
                for (int i = 0; ratio > 0 && i < paths.size(); i++) {
                    paths.set(i, crop(paths.get(i), ratio));
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(in.getStringExtra(KEY), paths));
            } catch (IOException e) {
                Log.w("ImageSelector", "picked content not readable", e);
            }
        }
        finish();
    }

    /** A file Uri's path, else a copy of the content in the cache directory under its display name. */
    private String path(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        try (Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                name = c.getString(0);
            }
        }
        File file = new File(newFile(""), new File(name).getName());
        file.getParentFile().mkdirs();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    /** The middle part of the image with the given width/height ratio; files that are no image stay as they are. */
    private String crop(String path, float ratio) throws IOException {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return path;
        }
        int w = src.getWidth(), h = src.getHeight();
        int cw = Math.min(w, Math.round(h * ratio)), ch = Math.min(h, Math.round(w / ratio));
        return save(Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch));
    }

    private String save(Bitmap bitmap) throws IOException {
        File file = newFile(".jpg");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private File newFile(String suffix) {
        return new File(getCacheDir(), "picked/" + System.nanoTime() + suffix);
    }
}
