/*
 * Keeps one shared, in-memory list of image file paths, with the newest addition at index 0.
 * Callers add paths or files as they are saved. Passing null to either add method instead rebuilds
 * the list from the app's folder under the public Pictures directory. The getters return null
 * rather than failing when the list is empty.
 */
package app.camera.effects;

import android.os.Environment;

import com.ralrinor.thermalcameraeffectseditor.R;
import com.ralrinor.thermalcameraeffectseditor.adhelper.Pasa_N_Ac;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class PhotoHistory {

    private static PhotoHistory instance;

    private ArrayList<String> paths = new ArrayList<String>();

    /**
     * Set only by removePath; nothing in this class resets it.
     */
    public boolean changed = false;

    public static PhotoHistory getInstance() {
        if (instance == null) {
            instance = new PhotoHistory();
        }
        return instance;
    }


    public void addPath(String path) {
        if (path == null) {
            reload();
        } else {
            paths.add(0, path);
        }
    }

    public void addFile(File file) {
        if (file == null) {
            reload();
        } else {
            paths.add(0, file.getAbsolutePath());
        }
    }

    public void removePath(int index) {
        changed = true;
        paths.remove(index);
    }

    public int size() {
        return paths.size();
    }

    public String getLatestUri() {
        return getUri(0);
    }

    public String getPath(int index) {
        if (!paths.isEmpty() && paths.size() > index) {
            return paths.get(index);
        } else {
            return null;
        }
    }

    public String getUri(int index) {
        if (paths.isEmpty()) {
            return null;
        } else {
            return "file:///" + paths.get(index);
        }
    }

    public void reload() {
        paths.clear();
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Pasa_N_Ac.getInstance().getString(R.string.app_name));
        if (directory.exists()) {
            File[] fList = directory.listFiles();
            if (fList != null) {
                for (File file : fList) {
                    paths.add(file.getAbsolutePath());
                }
            }
            // Sorts whole path strings in reverse lexical order, so a name ending 2.jpg comes
            // before one ending 10.jpg.
            Collections.sort(paths, Collections.reverseOrder());
        } else {
            // A missing folder is created and the list stays empty.
            directory.mkdirs();
        }
    }
}
