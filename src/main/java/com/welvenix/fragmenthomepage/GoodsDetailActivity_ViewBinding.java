/*
 * Wires GoodsDetailActivity to its layout for ButterKnife. The constructor fills the four
 * annotated view fields and gives the chat and share views debounced click listeners that call the
 * activity's handlers. unbind clears those fields and listeners and may run only once.
 */
package com.welvenix.fragmenthomepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here is how a second unbind is
     * detected.
     */
    private GoodsDetailActivity target;

    /**
     * The chat and share views are kept only so unbind can remove their listeners.
     */
    private View view2131689952;
    private View view2131689955;

    @UiThread
    public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
        // With no source view given, the window's decor view is searched, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that message.
        target.mImageRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'mImageRecyclerView'", RecyclerView.class);
        target.mLikeCheckbox = Utils.findRequiredViewAsType(source, R.id.cb_like, "field 'mLikeCheckbox'", CheckBox.class);
        target.mLikeTextview = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mLikeTextview'", TextView.class);
        target.mRent = Utils.findRequiredViewAsType(source, R.id.rent, "field 'mRent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chat_with_seller, "method 'action_chat_with_seller'");
        view2131689952 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one burst of clicks calls the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.action_chat_with_seller();
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "method 'action_share'");
        view2131689955 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.action_share();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDetailActivity target = this.target;
        // A second call throws instead of clearing views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageRecyclerView = null;
        target.mLikeCheckbox = null;
        target.mLikeTextview = null;
        target.mRent = null;

        // Clearing the listeners stops the views from holding onto the activity through their
        // callbacks.
        view2131689952.setOnClickListener(null);
        view2131689952 = null;
        view2131689955.setOnClickListener(null);
        view2131689955 = null;
    }
}
