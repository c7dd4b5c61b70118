package com.ralrinor.thermalcameraeffectseditor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.camera.effects.PhotoHistory;

/**
 * Fills the app's Pictures folder, as the camera and the editor do, and reloads the history from it.
 */
final class Pictures {

    static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    /**
     * A .jpg name gets a 40x30 photo, any other a few bytes standing for a video.
     */
    static void put(String... names) throws IOException {
        folder().mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder(), name))) {
                if (name.endsWith(".jpg")) {
                    Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                    photo.eraseColor(Color.GRAY);
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    out.write(new byte[]{0, 0, 0, 24});
                }
            }
        }
        PhotoHistory.getInstance().reload();
    }
}
