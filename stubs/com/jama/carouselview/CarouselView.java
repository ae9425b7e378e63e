/*
 * Size, auto play and listener take effect only on show(), which cancels a pending scroll,
 * rebuilds one screen-wide item per position and binds each. The next Runnable steps current
 * modulo size, scrolls to that item's left edge and reposts itself every tick.
 */
package com.jama.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;

/**
 * Stand-in for the carouselview library's CarouselView (not served by any registry): a horizontal
 * row of setSize items, each a view holding an ImageView with the app's id carousel_imageView,
 * filled by the listener when show() shows them. With auto play it scrolls to the next item every
 * three seconds.
 */
public class CarouselView extends HorizontalScrollView {

    private static final long AUTO_PLAY_DELAY = 3000;
    private final LinearLayout items;
    private int size;
    private boolean autoPlay;
    private int current;
    private CarouselViewListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (size > 0) {
                current = (current + 1) % size;
                smoothScrollTo(items.getChildAt(current).getLeft(), 0);
            }
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        addView(items);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The row draws no indicator, so the type is not kept. */
    public void setIndicatorAnimationType(IndicatorAnimationType indicatorAnimationType) {
    }

    /** Items are laid out from the left edge whatever the offset. */
    public void setCarouselOffset(OffsetType offsetType) {
    }

    public void setCarouselViewListener(CarouselViewListener listener) {
        this.listener = listener;
    }

    /** Builds and binds the items, then starts auto play when it is on. */
    public void show() {
        removeCallbacks(next);
        items.removeAllViews();
        int imageId = getResources().getIdentifier("carousel_imageView", "id", getContext().getPackageName());
        int width = getResources().getDisplayMetrics().widthPixels;
        for (int position = 0; position < size; position++) {
            FrameLayout item = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            imageView.setId(imageId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            items.addView(item, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onBindView(item, position);
            }
        }
        current = 0;
        if (autoPlay) {
            postDelayed(next, AUTO_PLAY_DELAY);
        }
    }
}
