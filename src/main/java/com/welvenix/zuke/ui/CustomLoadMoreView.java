package com.welvenix.zuke.ui;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.welvenix.zuke.R;

/**
 * The load-more footer of the app's lists: a spinner while loading, a retry line on failure and
 * an end line when nothing more is left.
 */
public final class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.ui_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.ui_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.ui_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.ui_load_more_end;
    }
}
