/*
 * Runs as one test that seeds the media store only when a folder is given, then starts the app and
 * writes its window as a PNG. The seeding has to come before the start so the album can find the
 * rows.
 */
package tr.norbelor.imeditor;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: under Robolectric the app starts from its launcher activity, as on a device,
 * and a PNG of its window is written to target/start.png. Given -Dimages=FOLDER, the device's
 * MediaStore first gets a row for each image file there, for the album.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String images = System.getProperty("images");
        if (images != null) {
            List<File> files = new ArrayList<>();
            for (File file : new File(images).listFiles()) {
                // The pattern is case-insensitive and matches the whole name, so "a.JPG", "b.jpeg"
                // and "c.png" are taken while "d.gif" or "e.jpg.bak" are skipped.
                if (file.getName().matches("(?i).*\\.(jpe?g|png)")) {
                    files.add(file);
                }
            }
            Device.scanImages(files.toArray(new File[0]));
            System.out.println("Start: " + files.size() + " image(s) in the device's MediaStore");
        }
        Activity activity = Device.startApp();
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 doesn't change the output.
            Device.screenshot(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start: " + activity.getLocalClassName() + " is showing; its window is in " + png);
    }
}
