package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

/**
 * Stand-in for HListView's AdapterView (not served): a horizontally scrolling list that reports
 * item clicks.
 */
public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener onItemClickListener;

    public AdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public boolean performItemClick(View view, int position) {
        if (onItemClickListener == null) {
            return false;
        }
        // The id is asked of the adapter here, where the library's performItemClick takes it as an
        // argument.
        onItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
        return true;
    }
}
