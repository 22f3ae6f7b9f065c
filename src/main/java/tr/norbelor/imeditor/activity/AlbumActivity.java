/*
 * Shows the device's images from MediaStore in a grid, newest modified first, and opens the tapped
 * image in EditImageActivity. onCreate loads an ad and calls loadImages, which fills both the flat
 * images list and the catalogs list; setupGrid then builds the grid adapter. Tapping choose_tv or
 * choose_iv opens a bottom popup that lists catalogs. A catalog picked there reaches
 * CatalogSelector, which updates selectedCatalogIndex, the title text and the grid adapter's
 * items. Because the popup reads catalogs, loadImages must have run before any click is handled.
 */
package tr.norbelor.imeditor.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.adapter.AlbumAdapter;
import tr.norbelor.imeditor.adapter.ImageItemAdapter;
import tr.norbelor.imeditor.bean.ImageCatalog;
import tr.norbelor.imeditor.bean.ImageItem;
import tr.norbelor.imeditor.image.ListGrouper;

public class AlbumActivity extends BaseActivity {

    @BindView(R.id.adView_top)
    AdView mAdView;
    @BindView(R.id.choose_tv)
    TextView chooseTv;

    private PopupWindow popupWindow;
    /**
     * Index 0 always holds the all-photos entry inserted by loadImages; the remaining entries come
     * from ListGrouper.
     */
    private List<ImageCatalog> catalogs;
    private List<ImageItem> images;
    private ImageItemAdapter imageAdapter;

    /**
     * Position in catalogs of the catalog now shown, where 0 is all photos; it is passed to
     * AlbumAdapter each time the popup opens.
     */
    private int selectedCatalogIndex = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        loadAd();

        initImageLoader();
        setupGrid(loadImages());

    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);
    }

    private void setupGrid(List<ImageItem> images){
        GridView gridview = findViewById(R.id.grid);
        imageAdapter = new ImageItemAdapter(this, images);
        gridview.setAdapter(imageAdapter);
        // The listener reads the tapped item from imageAdapter.getItems(), not from the images
        // parameter, so positions still match after CatalogSelector swaps the items. For example,
        // position 3 after choosing a folder opens that folder's fourth image.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(AlbumActivity.this, EditImageActivity.class);
                ImageItem item = imageAdapter.getItems().get(position);
                intent.setData(Uri.parse(item.path));
                startActivity(intent);
                // Finishing after startActivity removes this activity from the back stack.
                finish();
            }
        });
    }

    /**
     * Returns the full image list and, as side effects, sets the images and catalogs fields.
     */
    private List<ImageItem> loadImages() {

        ContentResolver contentResolver = this.getContentResolver();
        Cursor cursor = contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.SIZE
                },
                "",
                new String[]{},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        images = new ArrayList<ImageItem>(cursor.getCount());
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Column indexes follow the projection order: 0 DATA, 1 DISPLAY_NAME, 2
                // DATE_TAKEN, 3 SIZE. The arguments are passed as columns 1, 0, 2, 3, so the name
                // comes before the path.
                ImageItem imageItem = new ImageItem(cursor.getString(1), cursor.getString(0),
                                                    cursor.getString(2), cursor.getLong(3));
                images.add(imageItem);
                cursor.moveToNext();
            }
        }

        cursor.close();

        // The returned list must accept add, because the all-photos entry is inserted at its front
        // below.
        catalogs = ListGrouper.groupByField(images, "fatherPath", ImageCatalog.class, "path",
                                            "imageItems");
        ImageCatalog allPhotos = new ImageCatalog();
        allPhotos.setPath("All Photos");
        // The cast holds because images was created as an ArrayList above. The all-photos catalog
        // and the images field then share one list object.
        allPhotos.setImageItems((ArrayList<ImageItem>) images);
        catalogs.add(0, allPhotos);
        return images;

    }

    @OnClick({R.id.choose_tv, R.id.close_bottom, R.id.choose_iv})
    void click(View view){
        // choose_iv and choose_tv both open the folder popup, while close_bottom finishes the
        // activity.
        switch (view.getId()){
            case R.id.choose_iv:
            case R.id.choose_tv:
                View layout = LayoutInflater.from(this)
                                            .inflate(R.layout.layout_album_choose_dialog, null);
                TextView closeBottomDialog = layout.findViewById(R.id.close_bottom_dialog);
                TextView chooseTvDialog = layout.findViewById(R.id.choose_tv_dialog);
                ImageView chooseIvDialog = layout.findViewById(R.id.choose_iv_dialog);

                // The popup header repeats the current title, either "all photos" or a folder
                // name.
                chooseTvDialog.setText(chooseTv.getText().toString());
                RecyclerView recyclerView = layout.findViewById(R.id.recycler_view_choose);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(mLayoutManager);
                // AlbumAdapter receives the CatalogSelector callback and the current index, so a
                // tap in the list reaches onCatalogSelected.
                AlbumAdapter albumAdapter = new AlbumAdapter(this, catalogs, new CatalogSelector(), selectedCatalogIndex);
                recyclerView.setAdapter(albumAdapter);

                popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
                popupWindow.setOutsideTouchable(true);

                View parentView = LayoutInflater.from(this).inflate(R.layout.activity_album, null);
                popupWindow.setAnimationStyle(R.style.AnimBottom);
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

                // This close button also finishes the activity, while the two choose views only
                // dismiss the popup.
                closeBottomDialog.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Dismissal checks for null and then clears popupWindow, because
                        // CatalogSelector can dismiss the same popup.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        finish();
                    }
                });

                chooseTvDialog.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });

                chooseIvDialog.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });

                break;

            case R.id.close_bottom:
                finish();
                break;
        }
    }

    public class CatalogSelector {
        /**
         * Handles a position into catalogs as handed to AlbumAdapter. It dismisses the popup,
         * updates the title and replaces the grid's items.
         */
        public void onCatalogSelected(int position) {
            selectedCatalogIndex = position;
            final ImageCatalog catalog = catalogs.get(selectedCatalogIndex);
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
            // Index 0 has the literal path "All Photos", so its title comes from a string
            // resource. For any other catalog the title is the last path segment: a path such as
            // /storage/emulated/0/DCIM/Camera shows "Camera".
            if (selectedCatalogIndex != 0) {
                File photoFolder = new File(catalogs.get(selectedCatalogIndex).getPath());
                chooseTv.setText(photoFolder.getName());
            }else {
                chooseTv.setText(getString(R.string.album_all_photos));
            }
            images = catalog.getImageItems();
            imageAdapter.setItems(images);
        }
    }

}
