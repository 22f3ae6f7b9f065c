/*
 * Test helpers on Robolectric's simulated Android. Activities are built through Robolectric, and
 * each helper that triggers UI work ends by idling the main looper, so posted runnables have run
 * before the test looks. Background work is awaited in two ways: finishBackgroundTasks queues a
 * marker behind AsyncTask's serial executor, and waitUntil polls a condition while idling. Images
 * are written as real JPEG files, and scanImages registers them so queries through the content
 * resolver find them.
 */
package tr.norbelor.imeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.android.providers.media.MediaProvider;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import tr.norbelor.imeditor.activity.EditImageActivity;
import tr.norbelor.imeditor.bean.PhotoItem;
import tr.norbelor.imeditor.util.GsonHolder;
import tr.norbelor.imeditor.util.Prefs;

/**
 * Plays the device's part for the start and the tests: it launches activities, runs the main
 * looper, registers the MediaStore stand-in and scans image files into it, and makes images.
 */
public class Device {

    /**
     * Starts the activity of the manifest's MAIN/LAUNCHER filter, as the launcher does.
     */
    public static Activity startApp() throws ClassNotFoundException {
        // The cast requires the test application to be the app's App class.
        App app = (App) RuntimeEnvironment.getApplication();
        // This returns null when the manifest has no launcher activity, and the next line would
        // then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails at once if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, post-create, resume and visible, so the views are attached
        // before this returns.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs what the activity posted while starting.
        idle();
        return activity;
    }

    /**
     * Clicks the view and runs what the click posts, such as the debouncing listener's re-enable.
     */
    public static void click(android.view.View view) {
        view.performClick();
        idle();
    }

    /**
     * Opens the editor on the image file as the album does, once its image has loaded.
     */
    public static EditImageActivity openEditor(Activity from, File image) throws InterruptedException {
        Intent intent = new Intent(from, EditImageActivity.class).setData(Uri.parse(image.getPath()));
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
        // Whatever the editor queued on AsyncTasks has run and delivered its result before the
        // editor is returned.
        finishBackgroundTasks();
        return editor;
    }

    /**
     * The home grid's photos as the "imagepath" preference keeps them, newest first.
     */
    public static List<PhotoItem> savedPhotos() {
        // A missing preference yields the default given here and then an empty list, never null.
        String json = (String) Prefs.getPreference(RuntimeEnvironment.getApplication(), "imagepath", "");
        return json.isEmpty() ? new ArrayList<PhotoItem>()
                : GsonHolder.getGson().<List<PhotoItem>>fromJson(json, new TypeToken<List<PhotoItem>>() { }.getType());
    }

    public static void idle() {
        // Runs the main looper's pending tasks on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads hand back.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A 20 second deadline. The condition is checked after each idle, so results posted back
        // to the main thread are delivered before it is tested.
        long end = System.currentTimeMillis() + 20000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping 10 ms between polls lets the other threads get on.
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Waits until the AsyncTasks started so far have run, then delivers their results: they run
     * one at a time on AsyncTask's serial executor, so a task queued behind them runs last.
     */
    public static void finishBackgroundTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The latch task queues behind every task already on SERIAL_EXECUTOR, so once it runs they
        // have all finished; their results then wait on the main looper, which the idle below
        // runs.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("background tasks still running");
        }
        idle();
    }

    /**
     * A finger on the view: down at the first (x, y) pair, moving through the others, up at the
     * last; one pair is a tap.
     */
    public static void touch(android.view.View view, float... xy) {
        // Every event shares the down time t; each move is stamped 10 ms per coordinate index
        // later, so times always increase.
        long t = android.os.SystemClock.uptimeMillis();
        // Index of the last pair's x. With three pairs it is 4: one move goes out at t + 20 and
        // the up at t + 50. With one pair it is 0, so no move is sent and up lands where down did.
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i <= last; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * last + 10, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
        idle();
    }

    /**
     * Registers the MediaStore stand-in and gives it a row for each image file, as the media
     * scanner does.
     */
    public static void scanImages(File... files) {
        // The provider is registered under the "media" authority, and each file gets a row whose
        // only set column is DATA, its absolute path.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (File file : files) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Writes a size x size JPEG of one colour.
     */
    public static File jpeg(File file, int size, int color) throws IOException {
        // ARGB_8888 keeps the exact colour until compression; at quality 95 a flat colour stays
        // within the few levels the tests allow.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The result of mkdirs is not checked, so a failure there shows up as the stream's
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * What the activity's window shows, drawn as the device draws it.
     */
    public static Bitmap screenshot(Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, since a width or height of 0 makes createBitmap
        // throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders the whole view tree into the bitmap through a software canvas.
        root.draw(new Canvas(shot));
        return shot;
    }
}
