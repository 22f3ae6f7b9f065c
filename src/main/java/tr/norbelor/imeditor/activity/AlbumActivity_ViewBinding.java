/*
 * Finds the views AlbumActivity needs in its layout and assigns them to the activity's fields.
 * Clicks on choose_tv, close_bottom and choose_iv are sent to target.click; unbind later clears
 * these fields and listeners.
 */
package tr.norbelor.imeditor.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import sw.mobileapp.imeditor.R;

public class AlbumActivity_ViewBinding<T extends AlbumActivity> implements Unbinder {
    protected T target;

    private View chooseTvView;

    private View closeBottomView;

    private View chooseIvView;

    public AlbumActivity_ViewBinding(final T target, View view) {
        this.target = target;

        // Utils uses the description string in the exception it throws when the view is missing or
        // has the wrong type.
        View view2 = Utils.findRequiredView(view, R.id.choose_tv, "field 'chooseTv' and method 'click'");
        target.chooseTv = Utils.castView(view2, R.id.choose_tv, "field 'chooseTv'", TextView.class);
        this.chooseTvView = view2;
        // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });
        target.mAdView = Utils.findRequiredViewAsType(view, R.id.adView_top, "field 'mAdView'", AdView.class);
        View view3 = Utils.findRequiredView(view, R.id.close_bottom, "method 'click'");
        this.closeBottomView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });

        // The view parameter is reassigned here, so this lookup must stay the last one that
        // searches the root layout.
        view = Utils.findRequiredView(view, R.id.choose_iv, "method 'click'");
        this.chooseIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.click(view);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.chooseTv = null;
        target.mAdView = null;

        // Removing the listeners stops the views from calling click on an activity that has been
        // released.
        chooseTvView.setOnClickListener(null);
        chooseTvView = null;
        closeBottomView.setOnClickListener(null);
        closeBottomView = null;
        chooseIvView.setOnClickListener(null);
        chooseIvView = null;

        this.target = null;
    }
}
