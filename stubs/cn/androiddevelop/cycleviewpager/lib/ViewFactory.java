// Stand-in for the cycle-view-pager library's ViewFactory (cn.androiddevelop.cycleviewpager, not served by any registry):
// only the members this app calls.
package cn.androiddevelop.cycleviewpager.lib;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ViewFactory {

    /** Loads the image at url into the view with Glide. */
    public static void LoadImageView(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
