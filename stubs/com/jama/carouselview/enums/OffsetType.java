/*
 * The stub CarouselView ignores the value passed.
 */
package com.jama.carouselview.enums;

/** Stand-in for the carouselview library's item offsets (not served by any registry). */
public enum OffsetType {
    CENTER
}
