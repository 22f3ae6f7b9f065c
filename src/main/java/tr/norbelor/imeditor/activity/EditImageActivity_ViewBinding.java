/*
 * ButterKnife view binding for EditImageActivity: the constructor finds each required view by id
 * in the source view and assigns it to the matching activity field, failing if a view is missing
 * or of the wrong type. unbind clears the same fields and throws if called a second time.
 */
package tr.norbelor.imeditor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.sephiroth.android.library.widget.HListView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import sw.mobileapp.imeditor.R;

public class EditImageActivity_ViewBinding<T extends EditImageActivity> implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null to detect a second call.
     */
    protected T target;

    public EditImageActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup passes the field name so a missing or mismatched view is reported by field.
        target.mGPUImageView = Utils.findRequiredViewAsType(source, R.id.gpuimage, "field 'mGPUImageView'", GPUImageView.class);
        target.mToolsList = Utils.findRequiredViewAsType(source, R.id.list_tools, "field 'mToolsList'", HListView.class);
        target.stickerBtn = Utils.findRequiredViewAsType(source, R.id.sticker_btn, "field 'stickerBtn'", ImageView.class);
        target.filterBtn = Utils.findRequiredViewAsType(source, R.id.filter_btn, "field 'filterBtn'", ImageView.class);
        target.textBtn = Utils.findRequiredViewAsType(source, R.id.text_btn, "field 'textBtn'", ImageView.class);
        target.beautyBtn = Utils.findRequiredViewAsType(source, R.id.beauty_btn, "field 'beautyBtn'", ImageView.class);
        target.mImageViewBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mImageViewBack'", ImageView.class);
        target.mTVBtnSaveImage = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTVBtnSaveImage'", TextView.class);
        target.toolArea = Utils.findRequiredViewAsType(source, R.id.toolbar_area, "field 'toolArea'", ViewGroup.class);
        target.drawArea = Utils.findRequiredViewAsType(source, R.id.drawing_view_container, "field 'drawArea'", ViewGroup.class);
    }

    /**
     * Nulls every field bound in the constructor, so the activity must not use them afterwards.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mGPUImageView = null;
        target.mToolsList = null;
        target.stickerBtn = null;
        target.filterBtn = null;
        target.textBtn = null;
        target.beautyBtn = null;
        target.mImageViewBack = null;
        target.mTVBtnSaveImage = null;
        target.toolArea = null;
        target.drawArea = null;

        this.target = null;
    }
}
