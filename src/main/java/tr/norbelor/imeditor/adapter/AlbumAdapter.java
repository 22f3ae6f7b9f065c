/*
 * Lists image catalogs in a RecyclerView for AlbumActivity. Each row shows the catalog's first
 * image as a thumbnail and the last segment of the catalog path as its name. A tap passes the row
 * position to the CatalogSelector. The highlighted row is fixed by the position given to the
 * constructor, since selectedPosition is not reassigned afterwards.
 */
package tr.norbelor.imeditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.List;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.activity.AlbumActivity;
import tr.norbelor.imeditor.bean.ImageCatalog;

public class AlbumAdapter extends RecyclerView.Adapter {

    /**
     * Images are cached in memory only, rotated according to EXIF data and downsampled by powers
     * of two. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the
     * memory each thumbnail takes.
     */
    static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    private int selectedPosition = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AlbumViewHolder) holder,position);
    }

    public AlbumAdapter(Context context, List<ImageCatalog> catalogs, AlbumActivity.CatalogSelector listener, int initSelectPos){
        this.context = context;
        this.catalogs = catalogs;
        this.listener = listener;
        this.selectedPosition = initSelectPos;
    }

    public AlbumViewHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_choose, parent, false);
        return new AlbumViewHolder(view);
    }


    public void bindItem(AlbumViewHolder holder, final int position) {
        ImageLoader.getInstance().displayImage("file://"+catalogs.get(position).getImageItems().get(0).path, holder.thumbnail, displayOptions);
        // File.getName returns only the last path segment, so "/sdcard/DCIM/Camera" displays as
        // "Camera".
        holder.nameText.setText(new File(catalogs.get(position).getPath()).getName());

        // Both branches set visibility because holders are recycled. Without the else branch, a
        // reused view would keep the state of the row it last showed.
        if (selectedPosition == position)
        {
            holder.selectedMark.setVisibility(View.GONE);
        }
        else
        {
            holder.selectedMark.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is captured when the row is bound, so the selector receives the adapter
                // index that was current at bind time.
                listener.onCatalogSelected(position);

            }
        });




    }



    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    private Context context;
    private List<ImageCatalog> catalogs;
    public AlbumActivity.CatalogSelector listener;

    class AlbumViewHolder extends RecyclerView.ViewHolder {

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.choose_iv);
            nameText = itemView.findViewById(R.id.choose_name);
            selectedMark = itemView.findViewById(R.id.view_choose);


        }

        ImageView  thumbnail;
        TextView nameText;
        View selectedMark;

    }
}
