/*
 * Maps each preset to a tone-curve filter. createFilter makes a fresh GPUImageToneCurveFilter for
 * every call and, for a type with a raw resource, loads the curves from it and closes the stream
 * whatever happens. Since every call returns a new filter, callers can hold one per preset without
 * shared state.
 */
package tr.norbelor.imeditor.image.filter;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.image.StreamCloser;

public class FilterFactory {

    /**
     * The presets: NORMAL leaves the image as it is, each ACV_ type reads its tone curves from the
     * raw resource it names.
     */
    public enum FilterType {
        /**
         * 0 is never a valid resource id, so createFilter takes it to mean no curve file.
         */
        NORMAL(0),
        ACV_AIMEI(R.raw.acv_aimei),
        ACV_DANLAN(R.raw.acv_danlan),
        ACV_DANHUANG(R.raw.acv_danhuang),
        ACV_FUGU(R.raw.acv_fugu),
        ACV_GAOLENG(R.raw.acv_gaoleng),
        ACV_HUAIJIU(R.raw.acv_huaijiu),
        ACV_JIAOPIAN(R.raw.acv_jiaopian),
        ACV_KEAI(R.raw.acv_keai),
        ACV_LOMO(R.raw.acv_lomo),
        ACV_MORENJIAQIANG(R.raw.acv_morenjiaqiang),
        ACV_NUANXIN(R.raw.acv_nuanxin),
        ACV_QINGXIN(R.raw.acv_qingxin),
        ACV_RIXI(R.raw.acv_rixi),
        ACV_WENNUAN(R.raw.acv_wennuan);

        /**
         * Private to the enum, yet createFilter can read it because both sit in the same top-level
         * class.
         */
        private final int curveFile;

        FilterType(int curveFile) {
            this.curveFile = curveFile;
        }
    }

    /**
     * A new tone-curve filter for the type. A curve file that can't be read leaves the filter
     * without curves, so the image stays as it is.
     */
    public static GPUImageToneCurveFilter createFilter(Context context, FilterType type) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        if (type.curveFile == 0) {
            return filter;
        }
        // Stays null if opening fails; StreamCloser accepts null, so the finally block needs no
        // special case.
        InputStream stream = null;
        try {
            stream = context.getResources().openRawResource(type.curveFile);
            filter.setFromCurveFileInputStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamCloser.close(stream);
        }
        return filter;
    }
}
