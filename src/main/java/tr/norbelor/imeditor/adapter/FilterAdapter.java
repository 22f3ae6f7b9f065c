/*
 * Feeds a list of filter previews in which every cell renders the same source bitmap through a
 * GPUImageView. Each cell's filter is built by FilterFactory from its preset's type, and the
 * preset name is shown below. Views are reused through a holder stored as the view tag.
 * selectedIndex is only stored and exposed for callers, and getView does not read it.
 */
package tr.norbelor.imeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.helper.FilterPreset;
import tr.norbelor.imeditor.image.filter.FilterFactory;

public class FilterAdapter extends BaseAdapter {

    private int selectedIndex = 0;

    private List<FilterPreset> items;
    private Context context;
    private Bitmap sourceBitmap;

    public FilterAdapter(Context context, List<FilterPreset> items, Bitmap bitmap) {

        this.items = items;
        this.context = context;
        this.sourceBitmap = bitmap;
    }

    public void setSelectedIndex(int selected) {
        selectedIndex = selected;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        FilterViewHolder holder = null;

        if (view == null) {
            // Inflating with a null parent means the layout parameters declared on the XML root
            // are not applied to the cell.
            view = LayoutInflater.from(context).inflate(R.layout.item_filter, null);
            holder = new FilterViewHolder();
            holder.filterView = view.findViewById(R.id.filter_image);
            holder.background = view.findViewById(R.id.effect_background);
            holder.nameText = view.findViewById(R.id.filter_name);

            view.setTag(holder);
        } else {
            holder = (FilterViewHolder) view.getTag();
        }
        FilterPreset preset = (FilterPreset) getItem(i);
        // The background is hidden on every bind, including for reused views.
        holder.background.setVisibility(View.GONE);
        holder.filterView.setImage(sourceBitmap);
        holder.nameText.setText(preset.getName());

        // A new filter object is created on every getView call, so scrolling back to a cell builds
        // its filter again.
        GPUImageFilter filter = FilterFactory.createFilter(context, preset.getType());
        holder.filterView.setFilter(filter);
        return view;
    }


    class FilterViewHolder {
        GPUImageView filterView;
        TextView nameText;
        ImageView background;
    }
}
