/*
 * Serves as the Android Application that stores a static reference to itself, then sets up MMKV
 * storage, Firebase Analytics and Crashlytics crash reporting in onCreate. It also offers a cache
 * directory path and display helpers. Density and screen width come from DisplayMetrics, which are
 * read from resources on first use unless setDisplayMetrics has already supplied them.
 */
package tr.norbelor.imeditor;

import android.app.Application;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    protected static App instance;

    public App() {
        super();
        instance = this;
    }

    public static App getInstance() {
        // Both the constructor and onCreate assign instance, so once the framework has created the
        // application this branch is skipped.
        if (App.instance == null) {
            App.instance = new App();
            App.instance.onCreate();
        }

        return App.instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //initialize MMKV storage
        MMKV.initialize(this);
        //注册Firebase数据
        FirebaseAnalytics.getInstance(this);
        //start crash reporting
        Fabric.with(this, new Crashlytics());
    }

    public String getCachePath() {
        return getCacheDir().getAbsolutePath();
    }

    public int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
        // at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (0.5f + dp * getDensity());
    }

    private DisplayMetrics displayMetrics = null;

    public float getDensity() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.density;
    }

    public void setDisplayMetrics(DisplayMetrics newDisplayMetrics) {
        displayMetrics = newDisplayMetrics;
    }

    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }
}
