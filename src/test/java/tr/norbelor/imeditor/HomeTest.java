/*
 * Drives the app's home screen over two photos saved as JSON in preferences before start: a red
 * one without tags and a green one with a "sunset" tag. Tests tap tiles to select them, then act
 * through the latest popup window, which is the selection bar or a confirm dialog. They then check
 * the tiles, started intents, files on disk and the saved preference. Each test gets a fresh
 * setup, but within a test the order of taps matters because selection state carries over from one
 * tap to the next.
 */
package tr.norbelor.imeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.EditImageActivity;
import tr.norbelor.imeditor.activity.ProfileActivity;
import tr.norbelor.imeditor.bean.PhotoItem;
import tr.norbelor.imeditor.bean.TagItem;
import tr.norbelor.imeditor.customview.label.LabelView;
import tr.norbelor.imeditor.util.GsonHolder;
import tr.norbelor.imeditor.util.Prefs;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both files come from the temporary folder, so each test starts with fresh copies that delete
     * is free to remove.
     */
    private File red, green;
    private Activity home;
    private RecyclerView grid;

    @Before
    public void saveTwoPhotos() throws Exception {
        red = Device.jpeg(folder.newFile("red.jpg"), 90, 0xFFE53935);
        green = Device.jpeg(folder.newFile("green.jpg"), 90, 0xFF43A047);
        TagItem tag = new TagItem(0, "sunset");
        tag.setX(621);
        tag.setY(300);
        List<PhotoItem> photos = Arrays.asList(new PhotoItem(new ArrayList<TagItem>(), red.getPath()),
                new PhotoItem(Collections.singletonList(tag), green.getPath()));
        // The photo list goes into the "imagepath" preference before the app starts, so the home
        // grid loads both entries, in this order, when it is created: red at position 0, green at
        // 1.
        Prefs.putPreference(RuntimeEnvironment.getApplication(), "imagepath", GsonHolder.getGson().toJson(photos));
        home = Device.startApp();
        grid = home.findViewById(R.id.recycler_view);
        // Lets 300 ms of posted main-looper work run, so the grid's view holders and pictures
        // exist before tile() reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that isn't laid out, so this
     * throws unless tile i is on screen.
     */
    private View tile(int i) {
        return grid.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Robolectric records each popup the app shows; the newest is the selection bar after a tile
     * tap, or the confirm dialog after the bar's delete.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void click(PopupWindow popup, int id) {
        Device.click(popup.getContentView().findViewById(id));
    }

    @Test
    public void gridShowsEachSavedPhotoAndItsTagLabel() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_empty).getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            ImageView picture = tile(i).findViewById(R.id.iv_picture);
            assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
        }
        ViewGroup taggedLayer = tile(1).findViewById(R.id.pictureLayout);
        // The tagged tile's layer holds the picture plus one LabelView, while the untagged tile's
        // layer holds only the picture, as checked below.
        assertEquals(2, taggedLayer.getChildCount());
        LabelView label = (LabelView) taggedLayer.getChildAt(1);
        assertEquals("sunset", ((TextView) label.findViewById(R.id.label_text_right)).getText().toString());
        // Placed from 1242-wide picture coordinates: x 621 is the middle of the tile.
        assertEquals(taggedLayer.getWidth() / 2, ((ViewGroup.MarginLayoutParams) label.getLayoutParams()).leftMargin);
        assertEquals(1, ((ViewGroup) tile(0).findViewById(R.id.pictureLayout)).getChildCount());
    }

    @Test
    public void tapSelectsAndDeselectsWithTheSelectionBar() {
        int blue = home.getResources().getColor(R.color.blue_color);
        // A first tap selects the tile, paints it blue, opens the selection bar and hides the
        // select icon.
        Device.click(tile(0));
        assertEquals(blue, ((ColorDrawable) tile(0).getBackground()).getColor());
        PopupWindow bar = popup();
        assertTrue(bar.isShowing());
        assertEquals(View.GONE, home.findViewById(R.id.iv_select).getVisibility());

        // With two tiles selected, edit and share are disabled; they are enabled only while a
        // single photo is selected.
        Device.click(tile(1));
        assertFalse(bar.getContentView().findViewById(R.id.tone).isEnabled());
        assertFalse(bar.getContentView().findViewById(R.id.upload).isEnabled());
        Device.click(tile(1));
        // Deselecting a tile while others stay selected leaves it with no background, while
        // deselecting the last one below leaves a transparent colour and closes the bar.
        assertNull(tile(1).getBackground());
        assertTrue(bar.getContentView().findViewById(R.id.tone).isEnabled());

        Device.click(tile(0));
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) tile(0).getBackground()).getColor());
        assertFalse(bar.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_select).getVisibility());
    }

    @Test
    public void editOpensTheEditorOnTheSelectedPhoto() {
        Device.click(tile(1));
        click(popup(), R.id.tone);
        // The editor gets the selected photo's file path as its data URI, and the bar is
        // dismissed.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(green.getPath(), started.getData().getPath());
        assertFalse(popup().isShowing());
    }

    /**
     * Selects tile i, presses share, then taps the same tile again, and returns the stream URIs
     * from the SEND_MULTIPLE intent wrapped in the chooser.
     */
    private ArrayList<Uri> share(int i) {
        Device.click(tile(i));
        click(popup(), R.id.upload);
        Device.click(tile(i));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareSendsThePhotosMediaStoreUriAddingARowWhenMissing() {
        // Only red gets a media store row beforehand, as id 1. Sharing green first has to insert a
        // row, which gets id 2; sharing red afterwards reuses its existing row 1 instead of adding
        // another.
        Device.scanImages(red);
        assertEquals(Collections.singletonList(Uri.parse("content://media/external/images/media/2")), share(1));
        assertEquals(Collections.singletonList(Uri.parse("content://media/external/images/media/1")), share(0));
    }

    @Test
    public void deleteAsksThenRemovesFilesTilesAndPreference() {
        Device.click(tile(0));
        PopupWindow bar = popup();
        click(bar, R.id.delete);
        PopupWindow ask = popup();
        // The count in the title is the number of selected photos, which is one here.
        assertEquals("Delete 1 photo(s) from your grid?", ((TextView) ask.getContentView().findViewById(R.id.title)).getText().toString());
        // Cancel closes only the dialog; the bar stays, so its delete can be pressed again.
        click(ask, R.id.cancel);
        assertFalse(ask.isShowing());

        click(bar, R.id.delete);
        ask = popup();
        // Back closes the dialog but not the activity, and no file is deleted.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(ask.isShowing());
        assertFalse(home.isFinishing());
        assertTrue(red.exists());

        click(bar, R.id.delete);
        // The confirm dialog's own button uses the same delete id as the bar's button.
        click(popup(), R.id.delete);
        assertFalse(red.exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        // The preference is rewritten without the deleted photo's path.
        String saved = (String) Prefs.getPreference(home, "imagepath", "");
        assertFalse(saved.contains(red.getPath()));
        assertTrue(saved.contains(green.getPath()));

        // After the deletion, green moves to position 0; deleting it too leaves no photos, so the
        // empty view replaces the grid.
        Device.click(tile(0));
        click(popup(), R.id.delete);
        click(popup(), R.id.delete);
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.no_empty).getVisibility());
    }

    @Test
    public void profileOpensProfileActivity() {
        Device.click(home.findViewById(R.id.rl_profile));
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
