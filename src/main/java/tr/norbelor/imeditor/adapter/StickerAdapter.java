/*
 * Supplies sticker thumbnails for an adapter view. Each cell loads the image for an Addon id
 * through Universal Image Loader, and cells are reused with a holder kept in the view tag.
 * bindView hides the background overlay and starts the load for the current addon.
 */
package tr.norbelor.imeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.bean.Addon;

public class StickerAdapter extends BaseAdapter {

    List<Addon> addons;
    Context context;
    public StickerAdapter(Context context, List<Addon> addons) {
        this.addons = addons;
        this.context = context;
    }

    @Override
    public int getCount() {
        return addons.size();
    }

    @Override
    public Object getItem(int position) {
        return addons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StickerViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null parent means the layout parameters declared on the XML root
            // are not applied to the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_sticker, null);
            holder = new StickerViewHolder();
            holder.image = convertView.findViewById(R.id.effect_image);
            holder.background = convertView.findViewById(R.id.effect_background);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }
        Addon addon = (Addon) getItem(position);
        convertView = bindView(convertView, holder, addon);

        return convertView;
    }

    private View bindView(View convertView, StickerViewHolder holder, Addon addon) {

        holder.background.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage("drawable://"+addon.getId(), new ImageViewAware(holder.image),null,null,null);
        return convertView;
    }

    class StickerViewHolder {
        ImageView image;
        ImageView background;
    }
}
