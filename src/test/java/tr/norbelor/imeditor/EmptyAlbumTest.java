/*
 * Builds the album activity after a scan given no image files, and checks that its grid adapter
 * holds zero items while the folder label still reads "All Photos".
 */
package tr.norbelor.imeditor;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.AlbumActivity;

@RunWith(RobolectricTestRunner.class)
public class EmptyAlbumTest {
    @Test
    public void albumOfADeviceWithoutImagesOpensEmpty() {
        // The scan must come before the activity is built, because setup() runs the activity's
        // creation at once.
        Device.scanImages();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertEquals(0, ((GridView) album.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals("All Photos", ((TextView) album.findViewById(R.id.choose_tv)).getText().toString());
    }
}
