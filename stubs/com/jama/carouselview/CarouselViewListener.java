/*
 * The stub CarouselView's show() calls this once per item, in position order.
 */
package com.jama.carouselview;

import android.view.View;

/** Stand-in for the carouselview library's listener (not served by any registry): fills one item view. */
public interface CarouselViewListener {
    void onBindView(View view, int position);
}
