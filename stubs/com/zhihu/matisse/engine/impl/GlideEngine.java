// Stand-in for Matisse (com.zhihu.matisse, not served by any registry): only the members this app calls.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/** ImageEngine on Glide (nothing to load: the gallery stand-in shows no grid). */
public class GlideEngine implements ImageEngine {
}
