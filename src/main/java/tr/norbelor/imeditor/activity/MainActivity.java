/*
 * Home screen showing the user's saved photos in a three-column grid, with bottom popups for
 * acting on a selection. The photo list is held in photoItems and persisted as JSON under the
 * "imagepath" preference. It is restored in onCreate and rewritten whenever an EventBus PhotoItem
 * event adds a photo or the delete popup removes some. Tapping grid items toggles their paths in
 * selectedPaths and opens an action bar for edit, share and delete, with edit and share disabled
 * once two or more items are selected. The screen also loads a top banner ad, plus a rewarded ad
 * that is shown after a minute if it has loaded.
 */
package tr.norbelor.imeditor.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.adapter.PhotoAdapter;
import tr.norbelor.imeditor.bean.PhotoItem;
import tr.norbelor.imeditor.dialog.SelectImageDialog;
import tr.norbelor.imeditor.image.StreamCloser;
import tr.norbelor.imeditor.image.StringUtils;
import tr.norbelor.imeditor.util.AnalyticsLogger;
import tr.norbelor.imeditor.util.GsonHolder;
import tr.norbelor.imeditor.util.Prefs;
import tr.norbelor.imeditor.util.RewardedAds;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.iv_select)
    ImageView select;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.adView_top)
    AdView mAdView;

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRLBar;

    private LinearLayout photoLayout;
    private RelativeLayout emptyLayout;
    private SelectImageDialog photoSelectDialog;
    /**
     * selectionPopup is non-null from when showSelectionPopup builds the action bar until
     * clearSelection dismisses it, and onItemClick relies on that to build it only once.
     * deletePopup is set while a delete confirmation is open and nulled when it closes.
     */
    private PopupWindow selectionPopup, deletePopup;
    private PhotoAdapter adapter;
    /**
     * Newest first, because new photos are inserted at index 0. Stays null when nothing was saved
     * and no photo has arrived yet. The adapter is given this same list, so grid positions index
     * into it.
     */
    private List<PhotoItem> photoItems;
    /**
     * Paths of the selected grid items. Null whenever nothing is selected: it is created on the
     * first tap and set back to null by clearSelection.
     */
    private Set<String> selectedPaths;
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupViews, which uses the bound fields.
        ButterKnife.bind(this);
        // Registering here lets onEventMainThread receive PhotoItem posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setupViews();
        loadRewardedAd();
        // Must run after setupViews, because it calls adapter.setPhotos and toggles the layouts
        // found there.
        restoreImagePaths();
    }

    /**
     * Only load success and load failure are logged; the other rewarded-ad callbacks are left
     * empty.
     */
    private void loadRewardedAd() {
        RewardedAds.init(this, new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("MainActivity", "onRewardedVideoAdLoaded: ");
                AnalyticsLogger.logEvent("MainActivityRewardVideoAd", "load", "loaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                Log.d("MainActivity", "onRewardedVideoAdFailedToLoad: " + i);
                AnalyticsLogger.logEvent("MainActivityRewardVideoAd", "load", "failed");
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
        // Keeps the shared instance so that the delayed task can show it.
        rewardedVideoAd = RewardedAds.getRewardedVideoAd();
        scheduleRewardedAdShow();
    }

    private void scheduleRewardedAdShow() {
        // Fires once, 60000 ms after this call. If the ad has not finished loading by then,
        // nothing is shown and nothing is retried.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RewardedAds.getRewardedVideoAd().isLoaded())
                    rewardedVideoAd.show();
            }
        }, 60000);
    }

    private void restoreImagePaths() {
        // The empty default means nothing was saved yet, and the blank check then skips parsing.
        String json = (String) Prefs.getPreference(this, "imagepath", "");
        if (StringUtils.isNotBlank(json)) {
            // The TypeToken carries the generic List<PhotoItem> type past erasure, so Gson builds
            // PhotoItem objects.
            this.photoItems = GsonHolder.getGson().fromJson(json,
                    new TypeToken<List<PhotoItem>>() {
                    }.getType());
            adapter.setPhotos(photoItems);
        }

        // Shows the grid when at least one photo exists and the empty placeholder otherwise. The
        // same check is repeated after additions and deletes.
        if (photoItems != null && photoItems.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // If the banner fails to load, it is hidden and the title bar is shown in its place.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mRLBar.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.GONE);
            }
        });
        photoLayout = findViewById(R.id.no_empty);
        emptyLayout = findViewById(R.id.empty);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new PhotoAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Each tap toggles one path. add returns false when the path is already selected, and that
        // is the deselect case. For example, tapping A, then B, then A again leaves {B}: A is
        // highlighted, B is highlighted, then A is cleared and removed.
        adapter.setListener(new PhotoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View child, int position) {
                if (selectedPaths == null)
                    selectedPaths = new HashSet<>();
                boolean added = selectedPaths.add(photoItems.get(position).getImgPath());
                if (added) {
                    child.setBackgroundColor(getResources().getColor(R.color.blue_color));
                } else {
                    child.setBackground(null);
                    selectedPaths.remove(photoItems.get(position).getImgPath());
                }

                // The popup is built only on the first selection; later taps only update the state
                // of its edit and share buttons.
                if (selectedPaths.size() > 0) {
                    if (selectionPopup == null) {
                        showSelectionPopup();
                    }
                    // Editing and sharing only work on a single photo
                    if (selectedPaths.size() >= 2) {
                        RelativeLayout tone = selectionPopup.getContentView().findViewById(R.id.tone);
                        // 0x66D4D4D4 is an ARGB grey with alpha 0x66, so the disabled buttons look
                        // translucent.
                        tone.setBackgroundColor(0x66D4D4D4);
                        RelativeLayout upload = selectionPopup.getContentView().findViewById(R.id.upload);
                        upload.setBackgroundColor(0x66D4D4D4);
                        tone.setEnabled(false);
                        upload.setEnabled(false);
                    } else {
                        RelativeLayout tone = selectionPopup.getContentView().findViewById(R.id.tone);
                        tone.setBackgroundColor(Color.TRANSPARENT);
                        RelativeLayout upload = selectionPopup.getContentView().findViewById(R.id.upload);
                        upload.setBackgroundColor(Color.TRANSPARENT);
                        tone.setEnabled(true);
                        upload.setEnabled(true);
                    }
                } else {
                    // Deselecting the last item leaves an empty set, which tears down the popup
                    // and resets the state.
                    clearSelection();
                }
            }
        });
    }

    private void clearSelection() {
        // Resets the highlight on each child view the RecyclerView currently holds.
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mRecyclerView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
        }
        // Nulling the set, not just emptying it, restores the "nothing selected" state that
        // onItemClick checks for.
        if (selectedPaths != null) {
            selectedPaths.clear();
            selectedPaths = null;
        }
        if (selectionPopup != null) {
            selectionPopup.dismiss();
            selectionPopup = null;
        }
        // Brings back the select button that showSelectionPopup hid.
        select.setVisibility(View.VISIBLE);
    }

    private void showSelectionPopup() {
        final View top = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        RelativeLayout close = top.findViewById(R.id.close);
        RelativeLayout tone = top.findViewById(R.id.tone);
        RelativeLayout upload = top.findViewById(R.id.upload);
        RelativeLayout delete = top.findViewById(R.id.delete);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        });

        tone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("picture", "picture", "edit picture");
                // Edit is enabled only for a single selection, so the loop leaves path holding
                // that one entry. It must be read before clearSelection nulls selectedPaths.
                String path = "";
                for (String photoPath : selectedPaths) {
                    path = photoPath;
                }
                clearSelection();
                Intent intent = new Intent(MainActivity.this, EditImageActivity.class);
                intent.setData(Uri.parse(path));
                startActivity(intent);
            }
        });

        upload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsLogger.logEvent("picture", "picture", "share");
                // As with edit, the loop picks the single selected path. Share does not clear the
                // selection, so the bar stays open afterwards.
                String path = "";
                for (String photoPath : selectedPaths) {
                    path = photoPath;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ArrayList<File> files = new ArrayList<>();
                    files.add(new File(path));
                    shareMultiple(files);
                } else {
                    Uri uri = Uri.fromFile(new File(path));
                    Intent share = Intent.createChooser(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*"), getString(R.string.share_image));
                    startActivity(share);
                }
            }
        });

        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsLogger.logEvent("picture", "picture", "delete");

                View deleteView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_delete_dialog, null);
                TextView title = deleteView.findViewById(R.id.title);
                // String.format fills the title's placeholder with the selection count as text;
                // for example, three selected items give "3".
                title.setText(String.format(getString(R.string.delete_0_photos_from_your_grid), selectedPaths.size() + ""));
                deleteView.findViewById(R.id.content).setVisibility(View.GONE);
                TextView deleteBtn = deleteView.findViewById(R.id.delete);
                deleteBtn.setText(MainActivity.this.getResources().getString(R.string.delete));
                deleteBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For each selected path, the file is deleted and the first list entry
                        // with that path is removed. The break stops the index loop right after
                        // the removal, so it never runs on over the shifted list.
                        for (String photoPath : selectedPaths) {
                            File file = new File(photoPath);
                            file.delete();
                            for (int i = 0; i < photoItems.size(); i++) {
                                if (photoPath.equals(photoItems.get(i).getImgPath())) {
                                    photoItems.remove(photoItems.get(i));
                                    break;
                                }
                            }
                        }
                        // The shrunk list is saved before the grid is refreshed, so a restart
                        // shows the same photos.
                        Prefs.putPreference(MainActivity.this, "imagepath", GsonHolder.getGson().toJson(photoItems));
                        adapter.setPhotos(photoItems);
                        // Must come after the loop, because clearSelection nulls selectedPaths.
                        clearSelection();
                        deletePopup.dismiss();
                        deletePopup = null;
                        if (photoItems != null && photoItems.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                            photoLayout.setVisibility(View.VISIBLE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            photoLayout.setVisibility(View.GONE);
                        }
                    }
                });
                TextView cancelTxt = deleteView.findViewById(R.id.cancel);
                cancelTxt.setText("Cancel");
                cancelTxt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deletePopup.dismiss();
                        deletePopup = null;
                    }
                });
                deletePopup = new PopupWindow(deleteView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                deletePopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                // A touch outside dismisses the delete confirmation; the selection bar, by
                // contrast, ignores outside touches.
                deletePopup.setOutsideTouchable(true);
                View base = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main, null);
                deletePopup.setAnimationStyle(R.style.AnimBottom);
                deletePopup.showAtLocation(base, Gravity.BOTTOM, 0, 0);
            }
        });
        selectionPopup = new PopupWindow(top, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        // The selection bar stays open until close, a last deselection, edit or delete calls
        // clearSelection.
        selectionPopup.setOutsideTouchable(false);
        View base = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main, null);
        selectionPopup.setAnimationStyle(R.style.AnimBottom);
        selectionPopup.showAtLocation(base, Gravity.BOTTOM, 0, 0);

        select.setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_select, R.id.rl_profile})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_select:
                // A new dialog is built on every tap. The field keeps the latest one, so that
                // permission results can resume its action.
                photoSelectDialog = new SelectImageDialog();
                photoSelectDialog.show(this.getSupportFragmentManager(), "selectDialogFragment");
                break;
            case R.id.rl_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                break;
        }
    }


    //Share multiple
    private void shareMultiple(ArrayList<File> filesInput) {
        // Sends every file as an EXTRA_STREAM entry of one ACTION_SEND_MULTIPLE intent. It uses
        // content URIs from API 24 on and file URIs before that, and the grant flags let the
        // chosen app open those URIs.
        Intent shareIntent = new Intent();
        ArrayList<Uri> files = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (File file : filesInput)
                files.add(getMediaUri(this, file));
        } else {
            for (File file : filesInput)
                files.add(Uri.fromFile(file));
        }
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image)));
    }

    private Uri getMediaUri(Context c, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = c.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            StreamCloser.close(cursor);
            return Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
        } else if (file.exists()) {
            StreamCloser.close(cursor);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            return c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            StreamCloser.close(cursor);
            return null;
        }
    }

    @Subscribe
    public void onEventMainThread(PhotoItem photoItem) {
        if (photoItems == null)
            photoItems = new ArrayList<>();
        // Index 0 puts the newest photo first, both in the grid and in the saved JSON.
        photoItems.add(0, photoItem);
        Prefs.putPreference(this, "imagepath", GsonHolder.getGson().toJson(photoItems));
        adapter.setPhotos(photoItems);

        if (photoItems != null && photoItems.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 leads to the photo album and 2 to the camera. Only the first grant result
        // is checked. On a grant, the action resumes on the most recently created select dialog,
        // if there is one.
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (photoSelectDialog != null) {
                        photoSelectDialog.openAlbumActivity();
                    }
                } else {
                    Toast.makeText(this, R.string.No_Photo_Permission, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (photoSelectDialog != null) {
                        photoSelectDialog.startCameraCapture();
                    }
                } else {
                    Toast.makeText(this, R.string.No_Camera_Permission, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open delete confirmation and returns without calling super, instead of
        // taking the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && deletePopup != null && deletePopup.isShowing()) {
            deletePopup.dismiss();
            deletePopup = null;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
