// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): only the members this app calls.
package com.zhihu.matisse.engine;

/** Loads picked images into the picker's grid (the gallery stand-in has no grid of its own). */
public interface ImageEngine {
}
