/*
 * Shows photos in a RecyclerView with tag labels drawn over each one. Binding decodes the image
 * file and copies the item's tags into the holder. When the view is attached, layoutTags posts a
 * delayed task that adds a pulsing LabelView for each tag to tagLayer. Recycling removes every
 * tagLayer child after the first, which clears those labels, so the flow runs bind, attach, then
 * recycle.
 */
package tr.norbelor.imeditor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.bean.PhotoItem;
import tr.norbelor.imeditor.bean.TagItem;
import tr.norbelor.imeditor.customview.label.LabelView;

public class PhotoAdapter extends RecyclerView.Adapter {

    public interface ItemClickListener {
        void onItemClick(View view, int pos);

    }

    private ItemClickListener listener;
    private Context context;
    private List<PhotoItem> photos = new ArrayList<PhotoItem>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        resetHolder((PhotoViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        layoutTags((PhotoViewHolder) holder);
    }

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setPhotos(List<PhotoItem> photos) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // have no effect until setPhotos is called again.
        if(this.photos.size() > 0) this.photos.clear();
        this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item, parent, false);
        return new PhotoViewHolder(view);
    }


    public void bindHolder(PhotoViewHolder holder, final int position) {
        PhotoItem item = photos.get(position);
        // decodeFile reads the full-resolution image on the calling thread with no sampling. It
        // returns null when the file cannot be decoded, which leaves the ImageView blank.
        holder.photoView.setImageBitmap(BitmapFactory.decodeFile(item.getImgPath()));

        holder.itemView.setBackgroundColor(Color.TRANSPARENT);

        holder.setTags(item.getTagList());

        // Only rows bound after setListener has been called get a click handler.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }

    }

    public void resetHolder(PhotoViewHolder holder) {
        // Keeps child 0 of tagLayer and removes everything after it, which are the labels added by
        // layoutTags. The count minus one assumes the layer has at least one child.
        holder.tagLayer.removeViews(1, holder.tagLayer.getChildCount() - 1);
        super.onViewRecycled(holder);
    }

    public void layoutTags(final PhotoViewHolder holder) {

        super.onViewAttachedToWindow(holder);

        // getWidth is read when the runnable runs, 200 ms after posting. If the layer has not been
        // laid out by then, the width is 0 and every label is placed at the origin.
        holder.tagLayer.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {


                for (TagItem tag : holder.getTags()) {

                    // tag coordinates are relative to a 1242 px wide picture
                    final LabelView label = new LabelView(context);
                    label.setTagInfo(tag);
                    // Both axes are scaled by the width ratio. For a layer 621 px wide, a tag at x
                    // = 600 lands at 600 * 621 / 1242 = 300.
                    label.attachCentered(holder.tagLayer, (int) (tag.getX() * ((double) holder.tagLayer.getWidth() / 1242)), (int) (tag.getY() * ((double) holder.tagLayer.getWidth() / 1242)), tag.isLeft());
                    label.startPulseAnimation();

                }


            }
        }, 200);


    }


    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when photos is null.
        return photos == null ? 0 : photos.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        PhotoViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_picture);
            tagLayer = view.findViewById(R.id.pictureLayout);
        }

        ImageView photoView;
        RelativeLayout tagLayer;

        public List<TagItem> getTags() {
            return tags;
        }

        public void setTags(List<TagItem> tagList) {
            // Tags are copied rather than referenced, so each bind replaces the holder's previous
            // list.
            if(tags.size() > 0) tags.clear();
            tags.addAll(tagList);

        }

        private List<TagItem> tags = new ArrayList<TagItem>();
    }


}
