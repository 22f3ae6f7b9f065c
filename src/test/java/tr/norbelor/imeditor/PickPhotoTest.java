/*
 * Tests picking a photo to edit. The home screen's select dialog leads either to the album, after
 * the storage permission, or to the camera, after the camera permission, and both end by starting
 * the editor on a file. Five JPEGs are written under a temporary folder and registered with the
 * device's media store before the app starts, so the album has real rows to list, sort and group
 * by folder. Permission answers and camera results are fed back through Robolectric's shadows in
 * the order a device would deliver them.
 */
package tr.norbelor.imeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.AlbumActivity;
import tr.norbelor.imeditor.activity.EditImageActivity;
import tr.norbelor.imeditor.activity.MainActivity;
import tr.norbelor.imeditor.bean.ImageItem;

@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Oldest first: three in Camera, two in Screens. */
    private final File[] images = new File[5];
    private FragmentActivity home;

    @Before
    public void fiveImagesInTwoFolders() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Even indices go to Camera (0, 2, 4) and odd ones to Screens (1, 3).
            String dir = i % 2 == 0 ? "DCIM/Camera/" : "Pictures/Screens/";
            // Each index gets a different solid fill, so no two images have the same content.
            images[i] = Device.jpeg(new File(folder.getRoot(), dir + "img" + i + ".jpg"), 40, 0xFF000000 + i * 0x303030);
            // Modification times step by 60000 ms, one minute, per index, so image 4 is the
            // newest; the album's newest-first check relies on this.
            images[i].setLastModified(1500000000000L + i * 60000L);
        }
        // Registration must happen before the app starts so that the later queries see all five.
        Device.scanImages(images);
        home = (FragmentActivity) Device.startApp();
    }

    private Dialog openSelectDialog() {
        Device.click(home.findViewById(R.id.iv_select));
        // The dialog is found by its fragment tag, and its Dialog exists only once the fragment is
        // shown, so the tap has to come first.
        DialogFragment fragment = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("selectDialogFragment");
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    /** Answers the pending permission request as the system's permission screen does. */
    private void answerPermission(int requestCode, String permission, boolean granted) {
        // Reads the request the activity made; the assertions pin the request code and the first
        // permission asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, request.requestedPermissions[0]);
        // The permission request also shows up as a started activity. Taking it off the queue
        // keeps it from being read as the next started activity in the calling test, and the
        // answer is returned for this intent.
        Intent screen = shadowOf(home).getNextStartedActivity();
        if (granted) {
            // Granting in the shadow application makes the app's later permission checks pass, as
            // a real grant would.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Delivers the answer as the permission screen's result, which the activity routes to its
        // permission callback.
        shadowOf(home).receiveResult(screen, Activity.RESULT_OK, answer);
    }

    @Test
    public void closeDownDismissesTheSelectDialog() {
        Dialog dialog = openSelectDialog();
        Device.click(dialog.findViewById(R.id.close_down));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void albumAsksForStoragePermissionAndOpensOnceGranted() {
        Dialog dialog = openSelectDialog();
        Device.click(dialog.findViewById(R.id.album));
        // Request code 1 is storage. A denial shows a toast and starts nothing, and a second tap
        // on the album asks again.
        answerPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE, false);
        assertEquals(home.getString(R.string.No_Photo_Permission), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        Device.click(dialog.findViewById(R.id.album));
        answerPermission(1, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assertEquals(AlbumActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraAsksForPermissionThenCapturesIntoTheEditor() {
        Dialog dialog = openSelectDialog();
        Device.click(dialog.findViewById(R.id.camera));
        // Request code 2 is the camera, with the same deny-then-grant sequence.
        answerPermission(2, Manifest.permission.CAMERA, false);
        assertEquals(home.getString(R.string.No_Camera_Permission), ShadowToast.getTextOfLatestToast());
        Device.click(dialog.findViewById(R.id.camera));
        answerPermission(2, Manifest.permission.CAMERA, true);
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes through a FileProvider content URI under this authority, not through a
        // plain file path.
        assertEquals("tr.norbelor.imeditor.fileprovider", output.getAuthority());

        // The result intent is empty, so the editor's file has to come from the path chosen when
        // the capture started.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        File photo = new File(editor.getData().getPath());
        // The file sits in the app's external cache folder under the URI's last path segment, so
        // the provider URI and the editor path name the same file.
        assertEquals(home.getExternalCacheDir(), photo.getParentFile());
        assertEquals(output.getLastPathSegment(), photo.getName());

        Device.click(dialog.findViewById(R.id.camera));
        // A cancelled capture starts no editor.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        // The system ends the app while the camera is in front, then starts it again for the result.
        Device.click(dialog.findViewById(R.id.camera));
        ShadowActivity.IntentForResult again = shadowOf(home).getNextStartedActivityForResult();
        Bundle state = new Bundle();
        // Saves the activity's state and builds a new MainActivity from it. The result then
        // arrives in the new instance, which must still open the editor on the captured file, so
        // the chosen output path has to survive in the saved state.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
        home = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        // Delivers the result straight to the new instance under the original request code.
        shadowOf(home).callOnActivityResult(again.requestCode, Activity.RESULT_OK, new Intent());
        output = again.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(output.getLastPathSegment(), new File(shadowOf(home).getNextStartedActivity().getData().getPath()).getName());
    }

    @Test
    public void albumShowsImagesNewestFirstAndATapOpensTheEditor() throws Exception {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        final GridView grid = album.findViewById(R.id.grid);
        assertEquals(5, grid.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            // Position i holds images[4 - i], newest first by modification time, across both
            // folders.
            assertEquals(images[4 - i].getAbsolutePath(), ((ImageItem) grid.getAdapter().getItem(i)).path);
        }
        // Waits until the first cell has a drawable, so the grid's cells are in place before one
        // is tapped.
        Device.waitUntil(() -> ((ImageView) grid.getChildAt(0)).getDrawable() != null);

        // Position 2 holds images[4 - 2], which is images[2]; the album starts the editor on it
        // and then finishes.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent editor = shadowOf(album).getNextStartedActivity();
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(images[2].getAbsolutePath(), editor.getData().getPath());
        assertTrue(album.isFinishing());
    }

    @Test
    public void folderChooserFiltersTheGridByFolder() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        TextView chooseTv = album.findViewById(R.id.choose_tv);
        Device.click(chooseTv);
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView folders = chooser.getContentView().findViewById(R.id.recycler_view_choose);
        // Measuring and laying out the list by hand makes it create its rows; without this,
        // getChildAt below has no child views to read.
        folders.measure(0, 0);
        folders.layout(0, 0, 1000, 200);
        assertEquals(3, folders.getAdapter().getItemCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) folders.getChildAt(i).findViewById(R.id.choose_name)).getText().toString();
        }
        // "All Photos" comes first, then one entry per folder, in the asserted order.
        assertEquals("All Photos, Camera, Screens", String.join(", ", names));
        // Index 2 is Screens. Choosing it closes the chooser, sets the label and filters the grid
        // to that folder's two images.
        Device.click(folders.getChildAt(2));
        assertFalse(chooser.isShowing());
        assertEquals("Screens", chooseTv.getText().toString());
        GridView grid = album.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("Screens", new File(((ImageItem) grid.getAdapter().getItem(i)).path).getParentFile().getName());
        }
        // Reopening the chooser through the arrow shows the current folder in its header, and
        // tapping the header dismisses the popup without ending the album.
        Device.click(album.findViewById(R.id.choose_iv));
        chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Screens", ((TextView) chooser.getContentView().findViewById(R.id.choose_tv_dialog)).getText().toString());
        Device.click(chooser.getContentView().findViewById(R.id.choose_tv_dialog));
        assertFalse(chooser.isShowing());
        assertFalse(album.isFinishing());
    }

    @Test
    public void closeViewsEndTheAlbum() {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        Device.click(album.findViewById(R.id.close_bottom));
        assertTrue(album.isFinishing());

        album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        Device.click(album.findViewById(R.id.choose_tv));
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The close view inside the chooser closes both the popup and the album.
        Device.click(chooser.getContentView().findViewById(R.id.close_bottom_dialog));
        assertFalse(chooser.isShowing());
        assertTrue(album.isFinishing());
    }
}
