/*
 * Supplies the filter presets shown to the user. It is a lazily created singleton whose
 * createPresets builds a fresh list on each call. Each preset's display name is resolved from
 * string resources through the given context, so labels follow the current locale. The list holds
 * fifteen presets in a fixed order, with NORMAL first and every level set to 0.
 */
package tr.norbelor.imeditor.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.image.filter.FilterFactory;

public class FilterPresetCatalog {
    private static FilterPresetCatalog instance;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both passed the first check from creating two instances.
     */
    public static FilterPresetCatalog getInstance() {
        if (instance == null) {
            synchronized (FilterPresetCatalog.class) {
                if (instance == null)
                    instance = new FilterPresetCatalog();
            }
        }
        return instance;
    }

    private FilterPresetCatalog() {
    }

    /**
     * Returns a new list each time, so a caller can change its copy without affecting others; the
     * context must be non-null because every name is looked up through it.
     */
    public List<FilterPreset> createPresets(Context context){
        List<FilterPreset> list = new ArrayList<>();
        list.add(new FilterPreset(context.getString(R.string.NORMAL), FilterFactory.FilterType.NORMAL, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_AIMEI), FilterFactory.FilterType.ACV_AIMEI, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_DANLAN), FilterFactory.FilterType.ACV_DANLAN, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_DANHUANG), FilterFactory.FilterType.ACV_DANHUANG, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_FUGU), FilterFactory.FilterType.ACV_FUGU, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_GAOLENG), FilterFactory.FilterType.ACV_GAOLENG, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_HUAIJIU), FilterFactory.FilterType.ACV_HUAIJIU, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_JIAOPIAN), FilterFactory.FilterType.ACV_JIAOPIAN, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_KEAI), FilterFactory.FilterType.ACV_KEAI, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_LOMO), FilterFactory.FilterType.ACV_LOMO, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_MORENJIAQIANG), FilterFactory.FilterType.ACV_MORENJIAQIANG, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_NUANXIN), FilterFactory.FilterType.ACV_NUANXIN, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_QINGXIN), FilterFactory.FilterType.ACV_QINGXIN, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_RIXI), FilterFactory.FilterType.ACV_RIXI, 0));
        list.add(new FilterPreset(context.getString(R.string.ACV_WENNUAN), FilterFactory.FilterType.ACV_WENNUAN, 0));
        return list;
    }
}
