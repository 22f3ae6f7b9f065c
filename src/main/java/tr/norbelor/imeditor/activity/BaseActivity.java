/*
 * Base activity that supplies shared helpers: a cached screen width, one-time setup of the
 * process-wide image loader singleton, progress dialog creation and toasts. Subclasses call
 * initImageLoader before loading images. It configures the loader only when no earlier call has
 * done so, so repeated calls from several activities are harmless. The resource-id
 * createProgressDialog overload resolves its string and hands off to the String overload, which
 * builds the dialog. Dialogs are returned unshown, so callers must show and dismiss them.
 */
package tr.norbelor.imeditor.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseActivity extends AppCompatActivity {
    /**
     * Cached metrics. Stays null until the first getScreenWidth call or an explicit
     * setDisplayMetrics.
     */
    private DisplayMetrics displayMetrics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the metrics from resources only on first use and returns the cached object's width on
     * later calls.
     */
    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * ImageLoader is one instance for the whole process, so this guard makes the configuration run
     * once even when several activities call it.
     */
    protected void initImageLoader() {
        if (!ImageLoader.getInstance().isInited()) {
            setupImageLoader();
        }
    }

    private void setupImageLoader() {
        File cacheDir = StorageUtils.getCacheDirectory(this);

        int memoryCacheSize;
        // maxMemory is the heap limit in bytes and is narrowed to int for the LRU size below. For
        // example, a 268435456-byte limit gives an LRU cache of 53687091 bytes after the divide by
        // five.
        long maxMemory = Runtime.getRuntime().maxMemory();

        memoryCacheSize = (int) maxMemory;

        // Display defaults used by every load that passes no options of its own: results are kept
        // in both the memory and disk caches.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Bitmaps are capped at 480x800 in memory and before being written to disk. Three worker
        // threads below normal priority take tasks in arrival order, and only one size per image
        // is kept in memory. Disk files are named by the hash code of the image URI, and the
        // decoder runs with logging off.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(BaseActivity.this)
                .memoryCacheExtraOptions(480, 800)
                .defaultDisplayImageOptions(options)
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                // Memory cache takes a fifth of the maximum heap
                .memoryCache(new LruMemoryCache(memoryCacheSize / 5))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(BaseActivity.this))
                .imageDecoder(new BaseImageDecoder(false))
                .build();

        // After init, any caller of ImageLoader.getInstance() shares this configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Creation progress
     *
     * @param context    Context
     * @param message    This resource id of message want to display.
     * @param cancelable true if it's possible to cancel dialog, false otherwise.
     * @return Progress dialog.
     */
    public Dialog createProgressDialog(final Context context,
                                       final int message,
                                       final boolean cancelable) {
        // The string is resolved through the given context rather than this activity, then handed
        // to the String overload.
        return createProgressDialog(context, context.getString(message), cancelable);
    }

    /**
     * Creation progress
     *
     * @param context    Context
     * @param message    The message want to display.
     * @param cancelable true if it's possible to cancel dialog, false otherwise.
     * @return Progress dialog.
     */
    public Dialog createProgressDialog(final Context context,
                                       final String message,
                                       final boolean cancelable) {
        // Only builds and configures the dialog; showing and dismissing it are left to the caller.
        ProgressDialog progressDialog;

        progressDialog = new ProgressDialog(context);

        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    /**
     * length is passed straight to Toast, so it is expected to be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public void showToast(String message, int length) {
        Toast.makeText(this, message, length).show();
    }
}
