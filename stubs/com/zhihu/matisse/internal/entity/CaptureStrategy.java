// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): only the members this app calls.
package com.zhihu.matisse.internal.entity;

/** Where a camera capture would be stored (unused by the gallery stand-in). */
public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
