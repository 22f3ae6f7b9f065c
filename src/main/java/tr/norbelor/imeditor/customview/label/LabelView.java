/*
 * Places a tag label, made of an icon and two text views, at a point inside a parent and records
 * that position in a TagItem. Both attach methods size a square placement area from the parent's
 * width, using the screen width before layout. They then choose which texts show and pass the
 * point to layoutAt. layoutAt keeps the label inside that square, turns the point into margins or
 * centering rules, and writes the scaled offsets back to tagInfo. collapse, showAt and the pulse
 * animation act on a label that is already attached.
 */
package tr.norbelor.imeditor.customview.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sw.mobileapp.imeditor.R;

import tr.norbelor.imeditor.App;
import tr.norbelor.imeditor.helper.StickerManager;
import tr.norbelor.imeditor.bean.TagItem;

public class LabelView extends LinearLayout {
    /**
     * setTagInfo copies values into this object instead of keeping the caller's, and layoutAt
     * writes x and y into it.
     */
    private TagItem tagInfo = new TagItem();
    /**
     * Size of the square the label is placed in; layoutAt passes these values to the scaling of
     * the stored x and y.
     */
    private float anchorWidth = 0.0f;
    private float anchorHeight = 0.0f;
    private int offsetX = -1;
    private int offsetY = -1;
    private int imageWidth = 0;
    private ImageView icon;
    private TextView leftText;
    private TextView rightText;
    /**
     * Set by collapse and never cleared here; while it is set, attachAtPoint keeps both texts
     * hidden.
     */
    private boolean collapsed = false;

    public LabelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_label, this);
        icon = findViewById(R.id.label_icon);
        leftText = findViewById(R.id.label_text_left);
        rightText = findViewById(R.id.label_text_right);
    }

    public TagItem getTagInfo() {
        return tagInfo;
    }

    /**
     * Copies only name, id and type, so the left flag and position stay as this label's tagInfo
     * already holds them; both texts get the name.
     */
    public void setTagInfo(TagItem tag) {
        tagInfo.setName(tag.getName());
        tagInfo.setId(tag.getId());
        tagInfo.setType(tag.getType());
        leftText.setText(tag.getName());
        rightText.setText(tag.getName());
    }

    /**
     * Both texts are made visible and the label is placed at (x, y) whichever value drawBottom
     * has.
     */
    public void attachCentered(ViewGroup parent, int x, int y, boolean drawBottom) {
        anchorWidth = parent.getWidth();
        // A parent not yet laid out reports width 0, so the screen width is used instead.
        if (anchorWidth <= 0) {
            anchorWidth = App.getInstance().getScreenWidth();
        }
        setImageWidth((int) anchorWidth);
        // The placement area is treated as a square as wide as the parent.
        anchorHeight = anchorWidth;
        if (drawBottom) {
            rightText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.VISIBLE);
            layoutAt(x, y);
            parent.addView(this);
        } else {
            rightText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.VISIBLE);
            layoutAt(x, y);
            parent.addView(this);
        }
    }

    public void attachAtPoint(ViewGroup parent, final int x, final int y) {
        // Tags on the right half are marked as not left, and this method never sets the flag back
        // to true. With a parent of width 0, any positive x counts as the right half.
        if (x > parent.getWidth() / 2) {
            tagInfo.setLeft(false);
        }
        anchorWidth = parent.getWidth();
        if (anchorWidth <= 0) {
            anchorWidth = App.getInstance().getScreenWidth();
        }
        setImageWidth((int) anchorWidth);
        anchorHeight = anchorWidth;
        if (collapsed) {
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.GONE);
            layoutAt(x, y);
            parent.addView(this);
        } else if (tagInfo.isLeft()) {
            rightText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.GONE);
            layoutAt(x, y);
            parent.addView(this);
        } else {
            // Right tag: the left text is INVISIBLE rather than GONE so it still counts in
            // measuring, and the label is parked at (20, 20) until its width is known.
            rightText.setVisibility(View.GONE);
            leftText.setVisibility(View.INVISIBLE);
            layoutAt(20, 20);
            parent.addView(this);
            // once measured, shift left so the icon stays at the touch point
            post(new Runnable() {
                @Override
                public void run() {
                    // Puts the right edge one icon width past x. For x = 800, width 300 and icon
                    // 40, left = 540, so the label spans 540 to 840.
                    int left = x - getWidth() + icon.getWidth();
                    layoutAt(left, y);
                    leftText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Clamps against the current measured size, which is 0 before the first layout pass, so an
     * early call clamps only the point itself. Example: image width 1080, label width 200 and x =
     * 1000 give 1080 - 1000 - 200 = -120, so offsetX becomes 880.
     */
    private void layoutAt(int x, int y) {
        offsetX = x;
        offsetY = y;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getImageWidth() - offsetX - getWidth() < 0) {
            offsetX = getImageWidth() - getWidth();
        }
        // The vertical limit also uses the image width, matching the square area.
        if (getImageWidth() - offsetY - getHeight() < 0) {
            offsetY = getImageWidth() - getHeight();
        }
        // A negative offset, from a label larger than the area or a negative point, switches that
        // axis to centering instead of a margin.
        if (offsetX < 0 && offsetY < 0) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (offsetX < 0) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, offsetY, 0, 0);
        } else if (offsetY < 0) {
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(offsetX, 0, 0, 0);
        } else {
            params.setMargins(offsetX, offsetY, 0, 0);
        }
        // The stored values are the clamped offsets, not the requested point.
        tagInfo.setX(StickerManager.scaleForScreen(offsetX, anchorWidth));
        tagInfo.setY(StickerManager.scaleForScreen(offsetY, anchorHeight));
        setLayoutParams(params);
    }

    private void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * An unset or zero width falls back to the screen width.
     */
    private int getImageWidth() {
        if (imageWidth > 0) {
            return imageWidth;
        } else {
            return App.getInstance().getScreenWidth();
        }
    }

    public void collapse() {
        collapsed = true;
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
    }


    /**
     * Scales the icon to 1.5 times about its center while fading it to 0.1 alpha. The set's 1800
     * ms duration applies to both children, and each child asks for 10 repeats.
     */
    public void startPulseAnimation() {
        AnimationSet aset = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(1800);
        sa.setRepeatCount(10);
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.1f);
        fade.setRepeatCount(10);
        aset.setDuration(1800);
        aset.addAnimation(sa);
        aset.addAnimation(fade);
        icon.startAnimation(aset);
    }

    /**
     * Negative coordinates are raised to 0 first, so only an oversize label reaches the centering
     * branches of layoutAt.
     */
    public void showAt(int x, int y) {
        layoutAt((x < 0 ? 0 : x), (y < 0 ? 0 : y));
        startPulseAnimation();
    }

}
