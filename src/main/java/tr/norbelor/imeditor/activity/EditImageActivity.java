/*
 * Hosts the photo editing screen: it loads the image from the intent into a GPU view and edits it
 * with stickers, tone-curve filters, skin smoothing and whitening, and text labels. The tool
 * buttons switch which panel is shown, and selectTool keeps a second tap on the active tool from
 * rebuilding its panel. Stickers and labels sit on an overlay view the same square size as the GPU
 * view. Saving captures the filtered GPU image, draws the stickers over it and writes the result
 * on a background task. A successful save posts a PhotoItem holding the file path and label data
 * on EventBus, then closes the screen.
 */
package tr.norbelor.imeditor.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import org.greenrobot.eventbus.EventBus;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.adapter.FilterAdapter;
import tr.norbelor.imeditor.adapter.StickerAdapter;
import tr.norbelor.imeditor.helper.FilterPreset;
import tr.norbelor.imeditor.helper.FilterPresetCatalog;
import tr.norbelor.imeditor.helper.StickerManager;
import tr.norbelor.imeditor.bean.Addon;
import tr.norbelor.imeditor.bean.PhotoItem;
import tr.norbelor.imeditor.bean.TagItem;
import tr.norbelor.imeditor.customview.MyImageViewDrawableOverlay;
import tr.norbelor.imeditor.customview.label.LabelView;
import tr.norbelor.imeditor.image.filter.FilterFactory;
import tr.norbelor.imeditor.image.AppDirectory;
import tr.norbelor.imeditor.image.DateFormatter;
import tr.norbelor.imeditor.image.ImageUtils;
import tr.norbelor.imeditor.util.AnalyticsLogger;

public class EditImageActivity extends BaseActivity {
    /**
     * Shows sourceBitmap, or the latest beauty result, through the current filter; saveImage
     * captures it as the base layer.
     */
    @BindView(R.id.gpuimage)
    GPUImageView mGPUImageView;

    /**
     * Touch overlay that holds stickers and labels and reports the last touch position used to
     * place the label marker.
     */
    private MyImageViewDrawableOverlay drawableOverlay;

    /**
     * One horizontal list serves both the sticker and filter tools; each tool swaps in its own
     * adapter and click listener.
     */
    @BindView(R.id.list_tools)
    HListView mToolsList;

    @BindView(R.id.sticker_btn)
    ImageView stickerBtn;

    @BindView(R.id.filter_btn)
    ImageView filterBtn;

    @BindView(R.id.text_btn)
    ImageView textBtn;

    @BindView(R.id.beauty_btn)
    ImageView beautyBtn;

    @BindView(R.id.iv_back)
    ImageView mImageViewBack;

    @BindView(R.id.tv_save)
    TextView mTVBtnSaveImage;

    @BindView(R.id.toolbar_area)
    ViewGroup toolArea;

    @BindView(R.id.drawing_view_container)
    ViewGroup drawArea;

    /**
     * Exit confirmation popup; the back handlers check it so a second back press does not stack
     * another popup.
     */
    private PopupWindow deletePopup;

    /**
     * Tool that was last made active, compared by selectTool to ignore repeat taps.
     */
    private ImageView lastSelectedTool;

    /**
     * Thumbnail used only for the filter preview list. It stays null until loadThumbnail calls
     * back, and it is recycled once a save has worked.
     */
    private Bitmap originBitmap;

    /**
     * 原图
     */
    private Bitmap sourceBitmap;

    /**
     * 美颜
     */
    private View beautyView;

    private SeekBar smoothBar;
    private SeekBar whiteSkinBar;

    /**
     * Last slider progress values read by applyBeauty.
     */
    private int smoothValue;
    private int whiteSkinValue;

    /**
     * Beauty task now in use; applyBeauty cancels it before starting a new one, so at most one
     * result is pending.
     */
    private SmoothTask smoothTask;

    /**
     *文字标签编辑
     */
    private View textLayout;

    private EditText inputText;

    private String inputString;

    private LabelView tagView;

    /**
     * Every label added through addTag, in order; their tag data is sent with the saved image.
     */
    private List<LabelView> tagViews = new ArrayList<>();

    /**
     * Weak reference to the latest smoothing result passed to the GPU view.
     */
    private WeakReference<Bitmap> resultBitmapRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run before initViews, which uses the bound drawArea, toolArea and
        // GPU view.
        setContentView(R.layout.activity_editimage);
        initImageLoader();
        ButterKnife.bind(this);

        // Called before initViews attaches the label marker through StickerManager.
        StickerManager.clearOverlays();
        initViews();
        setupToolButtons();
        // Makes stickers the starting tool and marks stickerBtn active, so a first tap on that
        // button returns early.
        setupStickerTools();
        
        String path = getIntent().getData().getPath();
        path = path.startsWith("file:") ? path : "file://"+path;
        Uri imageUri = Uri.parse(path);
        // Full image and thumbnail load separately through callbacks, so either field may still be
        // null when a tool or save is used.
        ImageUtils.loadBitmap(this, imageUri, new ImageUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                sourceBitmap = bitmap;
                mGPUImageView.setImage(sourceBitmap);
            }
        });
        ImageUtils.loadThumbnail(this, imageUri, new ImageUtils.BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                originBitmap = bitmap;
            }
        });

        mTVBtnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logEvent("picture","picture","savePicture");
                saveImage();
            }
        });
    }

    /**
     * Each tool listener first calls selectTool and does nothing if that tool is already active,
     * then shows its own panel and hides the others.
     */
    private void setupToolButtons() {
        stickerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectTool(stickerBtn)) {
                    return;
                }
                AnalyticsLogger.logEvent("picture","effect","sticker");
                mToolsList.setVisibility(View.VISIBLE);
                mTVBtnSaveImage.setVisibility(View.VISIBLE);
                setupStickerTools();
            }
        });

        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectTool(filterBtn)) {
                    return;
                }
                AnalyticsLogger.logEvent("picture","effect","filter");
                mToolsList.setVisibility(View.VISIBLE);
                mTVBtnSaveImage.setVisibility(View.VISIBLE);
                setupFilterTools();
            }
        });

        beautyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectTool(beautyBtn)) {
                    return;
                }
                AnalyticsLogger.logEvent("picture","effect","beauty");
                mToolsList.setVisibility(View.GONE);
                beautyView.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                mTVBtnSaveImage.setVisibility(View.VISIBLE);
            }
        });

        textBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selectTool(textBtn)) {
                    return;
                }
                AnalyticsLogger.logEvent("picture","effect","addText");
                mToolsList.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                beautyView.setVisibility(View.GONE);
                // The save button stays hidden while typing text; addTag shows it again once a
                // label is placed.
                mTVBtnSaveImage.setVisibility(View.INVISIBLE);
            }
        });

        // A single tap moves the hidden label marker to the last touch point and shows it; addTag
        // then reads the marker's left and top as the spot for the next label.
        drawableOverlay.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {
                tagView.showAt((int) drawableOverlay.getmLastMotionScrollX(),
                        (int) drawableOverlay.getmLastMotionScrollY());
                tagView.setVisibility(View.VISIBLE);
                drawArea.postInvalidate();
            }
        });

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while the exit popup is up, matching onBackPressed.
                if (deletePopup != null && deletePopup.isShowing()) {
                    return;
                }
                showExitDialog();
            }
        });
    }

    private void setupStickerTools() {
        // Position i in the list maps to StickerManager.addons.get(i), so the adapter and listener
        // must use the same list.
        mToolsList.setAdapter(new StickerAdapter(this, StickerManager.addons));
        mToolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Addon addon = StickerManager.addons.get(i);
                StickerManager.addSticker(drawableOverlay, EditImageActivity.this, addon, new StickerManager.AddonRemoveListener() {
                    @Override
                    public void onAddonRemoved(Addon addon) {

                    }
                });
            }
        });
        selectTool(stickerBtn);
    }

    /**
     * The result bitmap matches the overlay size, which initViews sets to a square of screen
     * width; at 1080 pixels that is 1080 x 1080 x 4 bytes = 4,665,600 bytes.
     */
    private void saveImage() {
        final Bitmap resultBit = Bitmap.createBitmap(drawableOverlay.getWidth(), drawableOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBit);
        final RectF resultBitRect = new RectF(0, 0, drawableOverlay.getWidth(), drawableOverlay.getHeight());
        // If capture is interrupted, the unfiltered sourceBitmap is drawn instead, so the saved
        // image lacks the filter but still gets the stickers.
        try {
            canvas.drawBitmap(mGPUImageView.capture(), null, resultBitRect, null);
        } catch (InterruptedException e) {
            e.printStackTrace();
            canvas.drawBitmap(sourceBitmap, null, resultBitRect, null);
        }
        // Stickers are drawn after the base image so they sit on top.
        StickerManager.drawStickers(canvas, drawableOverlay);
        new SaveTask().execute(resultBit);
    }

    private void setupFilterTools() {
        final List<FilterPreset> presetList = FilterPresetCatalog.getInstance().createPresets(this);
        // originBitmap is the preview thumbnail and is null if loadThumbnail has not called back
        // yet.
        final FilterAdapter adapter = new FilterAdapter(this, presetList, originBitmap);
        mToolsList.setAdapter(adapter);
        mToolsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Tapping the preset that is already selected does nothing, which avoids
                // rebuilding the same filter.
                if (adapter.getSelectedIndex() == i) {
                    return;
                }
                adapter.setSelectedIndex(i);
                // The filter only changes what the GPU view renders; sourceBitmap is untouched,
                // and saveImage picks up the effect through capture.
                GPUImageToneCurveFilter filter = FilterFactory.createFilter(EditImageActivity.this, presetList.get(i).getType());
                mGPUImageView.setFilter(filter);
            }
        });
    }

    /**
     * The overlay and the GPU view share one square side of getScreenWidth(), so overlay
     * coordinates match the image area when saving.
     */
    private void initViews() {
        @SuppressLint("InflateParams")
        View drawableOverlayView = LayoutInflater.from(this).inflate(R.layout.view_drawable_overlay, null);
        drawableOverlay = drawableOverlayView.findViewById(R.id.drawable_overlay);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(getScreenWidth(), getScreenWidth());
        drawableOverlay.setLayoutParams(lp);
        drawableOverlayView.setLayoutParams(lp);
        drawArea.addView(drawableOverlayView);
        RelativeLayout.LayoutParams gpuImageViewLayoutParams = new RelativeLayout.LayoutParams(getScreenWidth(), getScreenWidth());
        mGPUImageView.setLayoutParams(gpuImageViewLayoutParams);
        // One collapsed label acts as a position marker; it stays invisible until a single tap
        // places it.
        tagView = new LabelView(this);
        tagView.collapse();
        StickerManager.attachSticker(drawableOverlay, drawArea, tagView, drawableOverlay.getWidth() / 2, drawableOverlay.getWidth() / 2);
        tagView.setVisibility(View.INVISIBLE);

        @SuppressLint("InflateParams")
        View beautyBottomView = LayoutInflater.from(this).inflate(R.layout.view_beauty_bottom, null);
        // The beauty and text panels share toolArea with the tool list and start hidden; the tool
        // buttons switch their visibility.
        beautyBottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolArea.addView(beautyBottomView);
        beautyView = beautyBottomView;
        initBeautyBars();
        beautyView.setVisibility(View.GONE);

        @SuppressLint("InflateParams")
        View textLayoutView = LayoutInflater.from(this).inflate(R.layout.view_text_layout, null);
        textLayoutView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        toolArea.addView(textLayoutView);
        textLayout = textLayoutView;
        initTextInput();
        textLayout.setVisibility(View.GONE);
    }

    private void initTextInput() {
        inputText = textLayout.findViewById(R.id.input);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the trimmed text of each edit, so the confirm button uses what is in the
                // box at that moment.
                inputString = editable.toString().trim();
            }
        });

        View selectComplete = textLayout.findViewById(R.id.text_select);
        selectComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every label gets id 0 and the current text.
                TagItem currentTag = new TagItem(0, inputString);
                addTag(currentTag);
            }
        });
    }

    private void addTag(TagItem tagItem) {
        // Reads the marker's position, set by the last single tap.
        int pos_x = tagView.getLeft();
        int pos_y = tagView.getTop();
        // First tag without a tapped position goes near the centre of the overlay
        if (tagViews.size() == 0) {
            if (pos_x == 0 && pos_y == 0) {
                // With a 1080-pixel overlay this gives x = 530 and y = 540; the width is used for
                // y too because the overlay is square.
                pos_x = drawableOverlay.getWidth() / 2 - 10;
                pos_y = drawableOverlay.getWidth() / 2;
            }
        }
        LabelView labelView = new LabelView(this);
        labelView.setTagInfo(tagItem);
        StickerManager.attachSticker(drawableOverlay, drawArea, labelView, pos_x, pos_y);
        tagViews.add(labelView);
        mTVBtnSaveImage.setVisibility(View.VISIBLE);
    }

    private void initBeautyBars() {
        smoothBar = beautyView.findViewById(R.id.smooth_value_bar);
        whiteSkinBar = beautyView.findViewById(R.id.white_skin_value_bar);

        // Only the release of a slider starts processing, so dragging does not launch a task for
        // every progress step.
        SeekBar.OnSeekBarChangeListener beautyBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyBeauty();
            }
        };

        smoothBar.setOnSeekBarChangeListener(beautyBarListener);
        whiteSkinBar.setOnSeekBarChangeListener(beautyBarListener);
    }

    private void applyBeauty() {
        // Cancelling the old task first stops a stale result from replacing the newer one.
        if (smoothTask != null && !smoothTask.isCancelled()) {
            smoothTask.cancel(true);
        }
        smoothValue = smoothBar.getProgress();
        whiteSkinValue = whiteSkinBar.getProgress();
        // With both sliders at zero no task starts, and the GPU view keeps whatever image it last
        // showed.
        if (smoothValue == 0 && whiteSkinValue == 0) {
            return;
        }
        smoothTask = new SmoothTask(smoothValue, whiteSkinValue);
        smoothTask.execute(0);
    }

    /**
     * 图片保存异步任务
     */
    private class SaveTask extends AsyncTask<Bitmap, Void, String> {
        /**
         * Holds the composed bitmap passed to execute.
         */
        private Bitmap sourceBitmap;
        private Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(EditImageActivity.this, R.string.saving_image, false);
            progressDialog.show();
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            return saveToFile(params);
        }

        protected String saveToFile(final Bitmap... params) {
            String savedFilePath = null;
            try {
                sourceBitmap = params[0];
                // The file name is the current time as 14 digits, so two saves in the same second
                // get the same name.
                String fileName = DateFormatter.format(new Date(), "yyyyMMddHHmmss");
                savedFilePath = ImageUtils.saveBitmap(AppDirectory.getInstance().getPath() + "/" + fileName, false, sourceBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                // The toast runs on the UI thread because this code runs on the background thread;
                // the null path that follows tells onPostExecute the save did not work.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.save_error), Toast.LENGTH_LONG);
                    }
                });
            }
            return savedFilePath;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // On failure the dialog closes and the screen stays open for another try.
            if (TextUtils.isEmpty(result)) {
                return;
            }

            List<TagItem> tags = new ArrayList<>();
            // Collects the tag data from every placed label so the receiver of the PhotoItem gets
            // it along with the file path.
            for (LabelView tagView : tagViews) {
                tags.add(tagView.getTagInfo());
            }
            PhotoItem item = new PhotoItem(tags, result);
            EventBus.getDefault().post(item);

            // Recycled only once the save has worked: after a failed one the screen stays open and
            // still uses both.
            if (EditImageActivity.this.sourceBitmap != null && !EditImageActivity.this.sourceBitmap.isRecycled()) {
                EditImageActivity.this.sourceBitmap.recycle();
            }
            if (originBitmap != null && !originBitmap.isRecycled()) {
                originBitmap.recycle();
            }
            finish();
        }
    }

    /**
     * Returns false only when needSelectTool is the active tool; otherwise it records it and
     * returns true, so the caller goes on to set up that tool.
     */
    private boolean selectTool(ImageView needSelectTool) {
        if (lastSelectedTool == null) {
            lastSelectedTool = needSelectTool;
        } else if (lastSelectedTool.equals(needSelectTool)) {
            return false;
        }
        lastSelectedTool = needSelectTool;
        return true;
    }

    @Override
    public void onBackPressed() {
        // A back press while the popup is showing is swallowed rather than closing the screen.
        if (deletePopup != null && deletePopup.isShowing()) {
            return;
        }
        showExitDialog();
    }

    private void showExitDialog() {
        @SuppressLint("InflateParams") View deleteDialogView = LayoutInflater.from(this).inflate(R.layout.layout_delete_dialog, null);
        setupExitDialogButtons(deleteDialogView);
        // A bottom sheet as wide as the screen; an outside touch closes it, and isShowing then
        // turns false.
        deletePopup = new PopupWindow(deleteDialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deletePopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        deletePopup.setOutsideTouchable(true);
        @SuppressLint("InflateParams") View activityRootView = LayoutInflater.from(this).inflate(R.layout.activity_editimage, null);
        deletePopup.setAnimationStyle(R.style.AnimBottom);
        deletePopup.showAtLocation(activityRootView, Gravity.BOTTOM, 0, 0);
    }

    private void setupExitDialogButtons(View dialogView) {
        TextView titleTextView = dialogView.findViewById(R.id.title);
        titleTextView.setText(getResources().getString(R.string.discard_title));
        TextView tvContent = dialogView.findViewById(R.id.content);
        tvContent.setTextColor(getResources().getColor(R.color.gray_light));
        tvContent.setText("If you go back now, your image edits will be discarded.");
        TextView deleteTextView = dialogView.findViewById(R.id.delete);
        deleteTextView.setText("Yes,Discard");
        TextView cancelTextView = dialogView.findViewById(R.id.cancel);
        cancelTextView.setText("No, continue editing");
        View.OnClickListener dialogClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Discard closes the popup and the screen; cancel only closes the popup. Both
                // clear deletePopup so the next back press builds a fresh one.
                switch (v.getId()) {
                    case R.id.delete:
                        deletePopup.dismiss();
                        deletePopup = null;
                        finish();
                        break;
                    case R.id.cancel:
                        deletePopup.dismiss();
                        deletePopup = null;
                        break;
                }
            }
        };
        cancelTextView.setOnClickListener(dialogClickListener);
        deleteTextView.setOnClickListener(dialogClickListener);
    }

    /**
     * 矫正美颜异步任务
     */
    private final class SmoothTask extends AsyncTask<Integer, Integer, Bitmap> {
        private Bitmap resultBitmap;
        private float smoothLevel;
        private float whiteSkinLevel;
        private Dialog progressDialog;

        /**
         * Slider progress ints arrive as floats for PhotoProcessing.
         */
        public SmoothTask(float smoothLevel, float whiteSkinLevel) {
            this.smoothLevel = smoothLevel;
            this.whiteSkinLevel = whiteSkinLevel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = createProgressDialog(EditImageActivity.this, getString(R.string.handing), false);
            progressDialog.show();
        }


        @Override
        protected Bitmap doInBackground(Integer... params) {
            return applySmoothFilter(params);
        }

        protected Bitmap applySmoothFilter(Integer... params) {
            // Works on a mutable ARGB_8888 copy of sourceBitmap, so each run starts from the
            // loaded image and effects do not stack between slider changes.
            resultBitmap = Bitmap.createBitmap(sourceBitmap.copy(Bitmap.Config.ARGB_8888, true));
            PhotoProcessing.handleSmoothAndWhiteSkin(resultBitmap, smoothLevel, whiteSkinLevel);
            return resultBitmap;
        }

        /**
         * After cancel(true), AsyncTask calls a cancel callback instead of onPostExecute, so the
         * progress dialog must be closed here.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }

        /**
         * The overload with a result is the callback used from API 11 on; it closes the dialog as
         * well.
         */
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
            progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result == null)
                return;
            // The result goes to the GPU view, so the current filter still applies on top of the
            // smoothing.
            resultBitmapRef = new WeakReference<>(result);
            mGPUImageView.setImage(resultBitmapRef.get());
        }
    }
}
