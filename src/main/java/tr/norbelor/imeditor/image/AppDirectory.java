/*
 * Chooses the app's storage root once and creates directory chains under it. The singleton is made
 * on first use and picks external storage when it is mounted, or the app cache path otherwise,
 * keeping the result in a static field.
 */
package tr.norbelor.imeditor.image;

import android.os.Environment;

import java.io.File;

import tr.norbelor.imeditor.App;

public class AppDirectory {

    private static String path;
    private static AppDirectory instance = null;

    public static AppDirectory getInstance() {
        if (instance == null) {
            // Checked again under the class lock so that concurrent callers build only one
            // instance.
            synchronized (AppDirectory.class) {
                if (instance == null) {
                    instance = new AppDirectory();
                }
            }
        }
        return instance;
    }

    private AppDirectory() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sw_imageeditor/";
        } else {
            path = App.getInstance().getCachePath();
        }
    }

    public String getPath() {
        // When external storage is mounted, this yields .../sw_imageeditor/sw_imageeditor.
        return path + "sw_imageeditor";
    }

    public boolean createDirectory(File dir) {
        // Missing ancestors are created first, top down by recursion. The result is only that of
        // the last mkdir, which is false when dir already exists.
        if (!dir.getParentFile().exists()) {
            createDirectory(dir.getParentFile());
        }
        return dir.mkdir();
    }
}
