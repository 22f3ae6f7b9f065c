/*
 * Robolectric tests that drive the image editor as a user would. Each test starts at the home
 * screen and opens a 120 px mid-grey JPEG in the editor, then clicks tools, drags bars or saves,
 * and checks the pixels shown or written, the saved-photo preference and the home grid. Colour
 * checks compare channels or allow small tolerances, since JPEG compression shifts values
 * slightly. The save tests replace folders with plain files to force write failures and restore
 * them in finally blocks, so later tests can save.
 */
package tr.norbelor.imeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.EditImageActivity;
import tr.norbelor.imeditor.image.AppDirectory;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Each test gets its own folder for the JPEGs it writes, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity home;
    private EditImageActivity editor;
    /**
     * The view showing the edited image. Its drawable is swapped when an edit produces a new
     * image, so identity checks on it tell whether an edit took effect.
     */
    private GPUImageView shown;

    @Before
    public void openGreyImage() throws Exception {
        home = Device.startApp();
        // 0xFF808080 is opaque grey, 128 in each colour channel.
        editor = Device.openEditor(home, Device.jpeg(folder.newFile("grey.jpg"), 120, 0xFF808080));
        shown = editor.findViewById(R.id.gpuimage);
    }

    private Drawable image() {
        return shown.getDrawable();
    }

    /**
     * The image is one flat colour, so the centre pixel stands for the whole.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The cast requires the shown drawable to be a BitmapDrawable.
     */
    private int shownCentre() {
        return centre(((BitmapDrawable) image()).getBitmap());
    }

    private ViewGroup tools() {
        // The tool list's first child holds one view per entry; the tests count and click those
        // views.
        return (ViewGroup) ((ViewGroup) editor.findViewById(R.id.list_tools)).getChildAt(0);
    }

    private void applyWarmFilter() {
        Device.click(editor.findViewById(R.id.filter_btn));
        // Entry 14, whose name the filter test checks is Warm.
        Device.click(tools().getChildAt(14));
    }

    @Test
    public void editorShowsTheImage() {
        int pixel = shownCentre();
        // Allows 2 levels of JPEG error around 128 in red and blue.
        assertTrue(Math.abs(Color.red(pixel) - 128) <= 2 && Math.abs(Color.blue(pixel) - 128) <= 2);
        // The view must lay out 360 px wide, the same width the saved JPEG must have.
        assertEquals(360, shown.getWidth());
    }

    @Test
    public void filterToolListsFifteenPresetsWithPreviewsAndAppliesTheTappedOne() throws Exception {
        Device.click(editor.findViewById(R.id.filter_btn));
        // Fifteen entries, Normal first and Warm last.
        assertEquals(15, tools().getChildCount());
        assertEquals("Normal", ((TextView) tools().getChildAt(0).findViewById(R.id.filter_name)).getText().toString());
        assertEquals("Warm", ((TextView) tools().getChildAt(14).findViewById(R.id.filter_name)).getText().toString());
        // A middle entry has a preview drawable, so the previews were made.
        assertNotNull(((ImageView) tools().getChildAt(3).findViewById(R.id.filter_image)).getDrawable());

        Device.click(tools().getChildAt(14));
        int warm = shownCentre();
        // On the grey image, Warm must lift red above blue by more than 40 levels.
        assertTrue(Color.red(warm) > Color.blue(warm) + 40);
        Drawable filtered = image();
        Device.click(tools().getChildAt(14));
        // Tapping the filter already in use must not produce a new image.
        assertSame(filtered, image());
        // Choosing the tool in use again keeps its list and the filter chosen in it.
        View warmRow = tools().getChildAt(14);
        Device.click(editor.findViewById(R.id.filter_btn));
        assertSame(warmRow, tools().getChildAt(14));

        // A large photo's previews come from a thumbnail decoded at the 300 px asked for.
        editor = Device.openEditor(home, Device.jpeg(folder.newFile("large.jpg"), 1200, 0xFF808080));
        Device.click(editor.findViewById(R.id.filter_btn));
        ImageView preview = tools().getChildAt(3).findViewById(R.id.filter_image);
        assertEquals(300, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void beautyBarsChangeTheImageWhenADragEndsAndBothAtZeroLeaveIt() throws Exception {
        Device.click(editor.findViewById(R.id.beauty_btn));
        View smooth = editor.findViewById(R.id.smooth_value_bar);
        View white = editor.findViewById(R.id.white_skin_value_bar);
        Drawable before = image();
        // A touch that starts and ends at x 0 leaves the smooth bar at zero, and with both bars at
        // zero the image must stay the same object.
        Device.touch(smooth, 0, 10, 0, 10);
        Device.finishBackgroundTasks();
        assertSame(before, image());

        // Dragging the whitening bar to its middle must produce a new, brighter image, with green
        // above 160 where it was 128.
        Device.touch(white, 0, 10, white.getWidth() / 2f, 10);
        Device.finishBackgroundTasks();
        assertNotSame(before, image());
        assertTrue(Color.green(shownCentre()) > 160);
    }

    @Test
    public void saveWritesTheFilteredJpegAndTheHomeGridShowsItFirst() throws Exception {
        applyWarmFilter();
        Device.click(editor.findViewById(R.id.tv_save));
        // The save runs in the background; once it is done, the editor is finishing.
        Device.finishBackgroundTasks();
        assertTrue(editor.isFinishing());

        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // The count is read straight from the home activity's grid adapter, which must now list
        // the saved photo.
        assertEquals(1, grid.getAdapter().getItemCount());
        String saved = Device.savedPhotos().get(0).getImgPath();
        // The JPEG goes directly into AppDirectory's folder.
        assertEquals(AppDirectory.getInstance().getPath(), new File(saved).getParent());
        Bitmap jpeg = BitmapFactory.decodeFile(saved);
        // Saved at the shown 360 px width, not the 120 px source width.
        assertEquals(360, jpeg.getWidth());
        int pixel = centre(jpeg);
        assertTrue(Color.red(pixel) > Color.blue(pixel) + 40);
        // The no_empty view must be visible once a photo has been saved.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_empty).getVisibility());
    }

    @Test
    public void saveThatCannotWriteShowsTheErrorAndStaysAndTheEditorGoesOn() throws Exception {
        // A plain file is put where the save folder belongs, so the save cannot write into it.
        File blocker = new File(AppDirectory.getInstance().getPath());
        // An earlier test's save may have made the folder already.
        for (File earlier : blocker.isDirectory() ? blocker.listFiles() : new File[0]) {
            // Only files are deleted; a folder holding subfolders would survive this, and
            // createNewFile would then fail.
            earlier.delete();
        }
        blocker.delete();
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());
        // The blocker is deleted in finally, so later tests can save even if this one fails.
        try {
            Device.click(editor.findViewById(R.id.tv_save));
            Device.finishBackgroundTasks();
        } finally {
            blocker.delete();
        }
        // The latest toast must be the save_error string.
        assertEquals(editor.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // A failed save must neither close the editor nor record a photo.
        assertEquals(0, Device.savedPhotos().size());

        // After the failure the editor must still apply filters and beauty, and a second save must
        // succeed.
        applyWarmFilter();
        assertTrue(Color.red(shownCentre()) > Color.blue(shownCentre()) + 40);
        Drawable filtered = image();
        Device.click(editor.findViewById(R.id.beauty_btn));
        View white = editor.findViewById(R.id.white_skin_value_bar);
        Device.touch(white, 0, 10, white.getWidth() / 2f, 10);
        Device.finishBackgroundTasks();
        assertNotSame(filtered, image());
        Device.click(editor.findViewById(R.id.tv_save));
        Device.finishBackgroundTasks();
        assertTrue(editor.isFinishing());
        assertTrue(new File(Device.savedPhotos().get(0).getImgPath()).isFile());
    }

    @Test
    public void saveWhoseFolderCannotBeMadeShowsTheError() throws Exception {
        // The save folder's grandparent is a file, so neither the parent nor the folder can be made.
        File root = new File(AppDirectory.getInstance().getPath()).getParentFile().getParentFile();
        // The real folder is moved aside so that a plain file can take its name, and it is put
        // back in finally.
        File away = new File(root.getPath() + ".away");
        root.renameTo(away);
        try {
            assertTrue(root.createNewFile());
            Device.click(editor.findViewById(R.id.tv_save));
            Device.finishBackgroundTasks();
        } finally {
            root.delete();
            away.renameTo(root);
        }
        assertEquals(editor.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void backAsksToDiscardWhereContinueStaysAndDiscardCloses() {
        Device.click(editor.findViewById(R.id.iv_back));
        // The discard question is a PopupWindow, fetched as the latest one the application showed.
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(editor.getString(R.string.discard_title), ((TextView) ask.getContentView().findViewById(R.id.title)).getText().toString());
        // Cancel must close the question and leave the editor open.
        Device.click(ask.getContentView().findViewById(R.id.cancel));
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());

        // The back key must ask the same question as the back icon.
        editor.onBackPressed();
        ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Device.click(ask.getContentView().findViewById(R.id.delete));
        assertTrue(editor.isFinishing());
        // Discarding closes the editor without saving anything.
        assertEquals(0, Device.savedPhotos().size());
    }
}
