package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for HListView (not served): a horizontal row that takes one view per item from its
 * ListAdapter when the adapter is set, and reports a tap on an item as an item click.
 */
public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private ListAdapter adapter;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Builds every item view once, and later adapter changes go unseen, unlike the library, which
     * refreshes on notifyDataSetChanged.
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    performItemClick(view, position);
                }
            });
            row.addView(item);
        }
    }
}
