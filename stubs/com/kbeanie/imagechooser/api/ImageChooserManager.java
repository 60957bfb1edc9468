/*
 * Stand-in for the image chooser library (com.kbeanie.imagechooser), which no registry here
 * serves: a small working replacement with only the members the app calls.
 */
package com.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets an image from the gallery (request code 291) or the camera (294), keeps it as a file in
 * the app's pictures folder with two smaller copies, and hands their paths to the listener.
 */
public class ImageChooserManager {

    private static final int PICK_FROM_GALLERY = 291;
    private static final int CAPTURE_WITH_CAMERA = 294;

    private final Activity activity;
    private final int requestCode;
    private final File folder;
    private final String name;
    private ImageChooserListener listener;

    public ImageChooserManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        File pictures = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder = pictures != null ? pictures : activity.getFilesDir();
        name = "image_" + System.currentTimeMillis();
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    private File original() {
        return new File(folder, name + ".jpg");
    }

    /**
     * Starts the gallery or the camera for a result with this manager's request code.
     */
    public void choose() {
        Intent intent;
        if (requestCode == CAPTURE_WITH_CAMERA) {
            folder.mkdirs();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(original()));
        } else if (requestCode == PICK_FROM_GALLERY) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            throw new IllegalArgumentException("Unknown request code " + requestCode);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes the result of choose(). Reading and scaling run on a thread of their own, which then
     * calls the listener.
     */
    public void submit(final int code, final Intent data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (code == PICK_FROM_GALLERY) {
                        copyPickedImage(data.getData());
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(original().getPath());
                    if (bitmap == null) {
                        listener.onError("The chosen file is not an image");
                        return;
                    }
                    String thumbnail = writeScaled(bitmap, 2, "_thumbnail");
                    String thumbnailSmall = writeScaled(bitmap, 4, "_thumbnail_small");
                    listener.onImageChosen(new ChosenImage(original().getPath(), thumbnail, thumbnailSmall));
                } catch (IOException | RuntimeException e) {
                    listener.onError(String.valueOf(e));
                }
            }
        }).start();
    }

    private void copyPickedImage(Uri uri) throws IOException {
        folder.mkdirs();
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(original());
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Writes the image at 1/divisor of its size, at least one pixel a side, as a JPEG file.
     */
    private String writeScaled(Bitmap bitmap, int divisor, String suffix) throws IOException {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / divisor),
                Math.max(1, bitmap.getHeight() / divisor), true);
        File file = new File(folder, name + suffix + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file.getPath();
    }
}
