/*
 * The stub CarouselView ignores the value passed.
 */
package com.jama.carouselview.enums;

/** Stand-in for the carouselview library's indicator animations (not served by any registry). */
public enum IndicatorAnimationType {
    THIN_WORM
}
