/*
 * Tests the image editor's stickers and text labels on a grey JPEG opened from the home screen.
 * Tests add stickers from the tool strip and labels through the text input, and move them with
 * touches on the overlay or the drawing area. They check the result by drawing the area into a
 * bitmap and sampling pixels with loose colour tests. The last tests save the edit and check the
 * written JPEG, the saved tag list and the home tile.
 */
package tr.norbelor.imeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.EditImageActivity;
import tr.norbelor.imeditor.bean.TagItem;
import tr.norbelor.imeditor.customview.label.LabelView;

@RunWith(RobolectricTestRunner.class)
public class StickerLabelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity home;
    private EditImageActivity editor;
    private ViewGroup drawArea;
    private View overlay;

    @Before
    public void openGreyImage() throws Exception {
        home = Device.startApp();
        editor = Device.openEditor(home, Device.jpeg(folder.newFile("grey.jpg"), 120, 0xFF808080));
        drawArea = editor.findViewById(R.id.drawing_view_container);
        // Sticker touches go to this overlay, while label drags go to the drawing area itself.
        overlay = editor.findViewById(R.id.drawable_overlay);
    }

    private ViewGroup strip() {
        // The first child of the tool list is the strip whose children are the stickers.
        return (ViewGroup) ((ViewGroup) editor.findViewById(R.id.list_tools)).getChildAt(0);
    }

    private int shown(int x, int y) {
        // Renders the whole drawing area, stickers and labels included, into a new bitmap of its
        // size, so x and y are in the area's own coordinates.
        Bitmap shot = Bitmap.createBitmap(drawArea.getWidth(), drawArea.getHeight(), Bitmap.Config.ARGB_8888);
        drawArea.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    private static boolean green(int p) {
        // Requires a 40-point lead over both other channels; red() requires 60, and grey() allows
        // differences under 20, so JPEG noise doesn't flip a result.
        return Color.green(p) > Color.red(p) + 40 && Color.green(p) > Color.blue(p) + 40;
    }

    private static boolean red(int p) {
        return Color.red(p) > Color.green(p) + 60 && Color.red(p) > Color.blue(p) + 60;
    }

    private static boolean grey(int p) {
        return Math.abs(Color.red(p) - Color.green(p)) < 20 && Math.abs(Color.green(p) - Color.blue(p)) < 20;
    }

    private LabelView addText(String text) {
        Device.click(editor.findViewById(R.id.text_btn));
        ((EditText) editor.findViewById(R.id.input)).setText(text);
        Device.click(editor.findViewById(R.id.text_select));
        // The new label is the last child added to the drawing area.
        return (LabelView) drawArea.getChildAt(drawArea.getChildCount() - 1);
    }

    private static void assertAt(View label, int left, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label.getLayoutParams();
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
    }

    @Test
    public void stickerStripShowsFiveStickersAndATapAddsOneCentred() throws Exception {
        assertEquals(5, strip().getChildCount());
        Device.waitUntil(() -> ((ImageView) strip().getChildAt(4).findViewById(R.id.effect_image)).getDrawable() != null);
        // Once loaded, the sticker images are kept in the image loader's memory cache.
        assertTrue(ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(key -> key.startsWith("drawable://")));
        Device.click(strip().getChildAt(0));
        Device.click(strip().getChildAt(1));
        // b, a green square 80 px wide, lies over a, a red circle 88 px wide, both centred.
        assertTrue(green(shown(180, 180)));
        // The point (216, 144) is 36 px right of and above the centre, which is inside the
        // square's 40 px half-width.
        assertTrue(green(shown(180 + 36, 180 - 36)));
        // A point 50 px right of the centre is past both the square's 40 px and the circle's 44 px
        // half-widths, so the grey photo shows there.
        assertTrue(grey(shown(180 + 50, 180)));
        assertTrue(grey(shown(90, 180)));
    }

    @Test
    public void aStickerMovesTurnsScalesAndIsRemovedAndSaveDrawsOnlyThoseLeft() throws Exception {
        Device.click(strip().getChildAt(0));
        Device.click(strip().getChildAt(1));
        // Moving the square 20 px right.
        Device.touch(overlay, 180, 180, 190, 180, 200, 180);
        // The square now spans 160 to 240, so x 235 is green; the circle still spans 136 to 224,
        // so x 143 lies left of the square and shows red.
        assertTrue(green(shown(235, 180)));
        assertTrue(red(shown(143, 180)));
        // Its handle, at the frame's corner (10 px out from the 96 px content), turned 45 degrees
        // clockwise: the square stands on a corner.
        Device.touch(overlay, 258, 238, 240, 255, 200, 262);
        assertTrue(green(shown(200, 230)));
        // The offset (38, 38) gives |dx| + |dy| = 76, more than the diamond's half-diagonal of
        // about 57 (40 times the square root of 2), so this point falls outside the square.
        assertTrue(grey(shown(238, 218)));
        // Twice as far from the centre, twice as large.
        Device.touch(overlay, 200, 262, 200, 344);
        assertTrue(green(shown(200, 280)));
        // The delete corner, turned with the frame to straight above the centre.
        Device.touch(overlay, 200, 30);
        assertTrue(grey(shown(200, 280)));
        assertTrue(red(shown(180, 180)));

        Device.click(editor.findViewById(R.id.tv_save));
        // Saving writes the JPEG in the background, so the file is read only after those tasks
        // finish.
        Device.finishBackgroundTasks();
        String saved = Device.savedPhotos().get(0).getImgPath();
        Bitmap jpeg = BitmapFactory.decodeFile(saved);
        // At the same points in the saved JPEG, the remaining circle is drawn and the removed
        // square isn't.
        assertTrue(red(jpeg.getPixel(180, 180)));
        assertTrue(grey(jpeg.getPixel(200, 280)));
    }

    @Test
    public void textLabelsGoNearTheCentreFirstThenWhereTheOverlayWasTapped() {
        LabelView first = addText("hello");
        assertEquals("hello", ((TextView) first.findViewById(R.id.label_text_right)).getText().toString());
        // The first label goes near the centre, at (170, 180).
        assertAt(first, 170, 180);

        Device.touch(overlay, 60, 80);
        // Lets 500 ms pass so the marker shown after an overlay tap has appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View marker = drawArea.getChildAt(2);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertAt(marker, 60, 80);

        // A label added after a tap goes to the tapped point, not to the centre.
        assertAt(addText("world"), 60, 80);
    }

    @Test
    public void aLabelRightOfTheMiddleShowsItsTextLeftOfItsIcon() {
        Device.touch(overlay, 300, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LabelView label = addText("right");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, label.findViewById(R.id.label_text_left).getVisibility());
        assertEquals(View.GONE, label.findViewById(R.id.label_text_right).getVisibility());
        // The icon's left edge sits at the tapped x of 300, and the text extends to its left.
        assertEquals(300, label.getLeft() + label.getWidth() - label.findViewById(R.id.label_icon).getWidth());
        assertEquals(false, label.getTagInfo().isLeft());
    }

    @Test
    public void aLabelDragsWithTheFinger() {
        LabelView label = addText("hello");
        Device.idle();
        // y is the label's vertical middle, so the touch starts on the label.
        float y = label.getTop() + label.getHeight() / 2f;
        // The finger moves by 50 and 60 px in total, so the label's margins go from (170, 180) to
        // (220, 240).
        Device.touch(drawArea, 175, y, 200, y + 30, 225, y + 60);
        assertAt(label, 220, 240);
    }

    @Test
    public void savedPhotoCarriesTheLabelsWhichTheHomeTileShows() throws Exception {
        addText("hello");
        Device.click(editor.findViewById(R.id.tv_save));
        Device.finishBackgroundTasks();
        TagItem tag = Device.savedPhotos().get(0).getTagList().get(0);
        // With the area 360 px wide, the view position (170, 180) scaled by 1242/360 gives 586.5
        // and 621, stored as 586 and 621.
        assertEquals("hello 586 621", tag.getName() + " " + tag.getX() + " " + tag.getY());

        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // Lets the home grid refresh after the save before tile 0 is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup tile = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pictureLayout);
        // The tile's layer holds the picture first, then the restored label.
        assertEquals(2, tile.getChildCount());
        assertNotNull(((ImageView) tile.getChildAt(0)).getDrawable());
        assertEquals("hello", ((TextView) tile.getChildAt(1).findViewById(R.id.label_text_right)).getText().toString());
    }
}
