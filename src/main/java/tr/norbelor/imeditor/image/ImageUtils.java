/*
 * Loads bitmaps from URIs off the main thread and saves bitmaps as JPEG files. loadBitmap decodes
 * at full size, reading over the network for http(s) schemes and through the content resolver
 * otherwise. loadThumbnail decodes a downsampled copy near 300 by 300. Each load runs as an
 * AsyncTask and passes the result, or null on any failure, to the callback on the main thread.
 * saveBitmap creates missing folders through AppDirectory.
 */
package tr.norbelor.imeditor.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    public static void loadBitmap(Context context, Uri uri, final BitmapCallback bitmapCallback) {
        new BitmapLoadTask(context, uri, bitmapCallback).execute();
    }

    public static void loadThumbnail(Context context, Uri uri, final BitmapCallback bitmapCallback) {
        new ThumbnailTask(context, uri, bitmapCallback).execute();
    }

    /**
     * Opens the stream twice because the bounds-only pass consumes it. Returns null if either open
     * or decode throws.
     */
    static Bitmap decodeSampled(Context context, Uri uri, int reqWidth, int reqHeight) {
        InputStream stream = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);

            // The largest power of two that keeps both sides at least the requested size.
            options.inSampleSize = 1;
            // Example: a 4000 × 3000 image with 300 × 300 requested doubles to 2, 4 and 8, then
            // stops because 4000 / 16 = 250 < 300, and decodes at 500 × 375. If the bounds pass
            // failed, the sizes are -1 and the sample stays 1.
            while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }

            options.inJustDecodeBounds = false;

            StreamCloser.close(stream);
            stream = context.getContentResolver().openInputStream(uri);

            return BitmapFactory.decodeStream(stream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamCloser.close(stream);
        }
    }

    /**
     * With isFileName true, destPath is a folder and the file is named yyyyMMddHHmmss.jpg.
     * Otherwise destPath is the full file path. Returns the path written.
     */
    public static String saveBitmap(String destPath, boolean isFileName, Bitmap bitmap) throws FileNotFoundException, IOException {
        File file;
        if (isFileName) {
            // destPath is a directory; the file is named after the current time
            File mediaStorageDir = new File(destPath);
            // The timestamp has one-second resolution, so two saves into one folder within the
            // same second get the same name and the later one overwrites.
            Date date = new Date();
            DateFormat dirFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String timeStamp = dirFormat.format(date) + ".jpg";
            if (!mediaStorageDir.exists()) {
                AppDirectory.getInstance().createDirectory(mediaStorageDir);
            }
            file = new File(mediaStorageDir, timeStamp);
        } else {
            file = new File(destPath);
            if (!file.getParentFile().exists()) {
                AppDirectory.getInstance().createDirectory(file.getParentFile());
            }
        }
        // Open and write errors propagate to the caller as exceptions.
        FileOutputStream fos = new FileOutputStream(file);
        // Compresses the whole bitmap as JPEG at quality 70 into the stream before it is closed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        StreamCloser.close(fos);
        return file.getPath();
    }

    /**
     * Full-size load that holds the context until the task finishes.
     */
    private static class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
        @SuppressLint("StaticFieldLeak")
        private final Context context;
        private final Uri uri;
        private BitmapCallback callback;

        BitmapLoadTask(Context context, Uri uri, BitmapCallback callback) {
            this.uri = uri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                InputStream inputStream;
                // A URI with no scheme throws here and ends in the catch, yielding null.
                if (uri.getScheme().startsWith("http") || uri.getScheme().startsWith("https")) {
                    URL url = new URL(uri.toString());
                    inputStream = url.openStream();
                } else {
                    inputStream = context.getContentResolver().openInputStream(uri);
                }
                // No sampling is applied, so large images decode at full resolution.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                StreamCloser.close(inputStream);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread; the callback gets null on failure and must handle it.
            callback.onBitmapReady(bitmap);
        }
    }

    private static class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
        private final Context context;

        private final Uri uri;
        private BitmapCallback callback;

        ThumbnailTask(Context context, Uri uri, BitmapCallback callback) {
            this.uri = uri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The result is at least 300 on both sides and under 600 on at least one, unless the
            // source is smaller than the target.
            return decodeSampled(context, uri, 300, 300);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            callback.onBitmapReady(bitmap);
        }
    }

    /**
     * Receives a decoded bitmap, or null when loading failed.
     */
    public interface BitmapCallback {
        public void onBitmapReady(Bitmap bitmap);
    }
}
