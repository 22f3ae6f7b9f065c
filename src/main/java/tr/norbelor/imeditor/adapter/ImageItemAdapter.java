/*
 * A list adapter whose positions index straight into the item list. getView reuses a recycled
 * ImageView when one is offered and binds the item's file path to it. setItems replaces the whole
 * list and notifies observers so the grid rebinds every cell.
 */
package tr.norbelor.imeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.bean.ImageItem;

/**
 * The album grid: one thumbnail cell per image, loaded through the shared ImageLoader with the
 * folder chooser's options.
 */
public class ImageItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getItems hands back this same list, not a copy.
     */
    private List<ImageItem> items;

    public ImageItemAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public List<ImageItem> getItems() {
        return items;
    }

    public void setItems(List<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when setItems reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only if item_album_image's root is an ImageView, as any recycled cell
        // from this adapter is.
        ImageView thumbnail = (ImageView) convertView;
        if (thumbnail == null) {
            thumbnail = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_album_image, parent, false);
        }
        ImageLoader.getInstance().displayImage("file://" + items.get(position).path, thumbnail, AlbumAdapter.displayOptions);
        return thumbnail;
    }
}
