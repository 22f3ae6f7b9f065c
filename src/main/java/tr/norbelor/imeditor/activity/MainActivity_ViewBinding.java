/*
 * Binds MainActivity's annotated fields and click handler to views found under a given root, and
 * releases them in unbind. The constructor looks up each required view by id, casts it into the
 * target's field, and wires the select icon and the profile row to the target's click method
 * through debouncing listeners. unbind clears those fields and listeners and may run only once; a
 * second call throws IllegalStateException because target is already null.
 */
package tr.norbelor.imeditor.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import sw.mobileapp.imeditor.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listeners it set.
     */
    private View selectView;
    private View rlProfileView;

    public MainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method in the error that findRequiredView
        // raises when the id is missing.
        view = Utils.findRequiredView(source, R.id.iv_select, "field 'select' and method 'click'");
        target.select = Utils.castView(view, R.id.iv_select, "field 'select'", ImageView.class);
        selectView = view;
        selectView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView_top, "field 'mAdView'", AdView.class);
        target.mRLBar = Utils.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRLBar'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.rl_profile, "method 'click'");
        rlProfileView = view;
        rlProfileView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.select = null;
        target.mRecyclerView = null;
        target.mAdView = null;
        target.mRLBar = null;

        selectView.setOnClickListener(null);
        selectView = null;
        rlProfileView.setOnClickListener(null);
        rlProfileView = null;

        this.target = null;
    }
}
