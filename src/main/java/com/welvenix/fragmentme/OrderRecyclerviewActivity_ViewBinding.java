/*
 * Looks up the activity's tab strip and order list by id inside a given view tree and stores them
 * in its fields. unbind later clears both fields and drops the held activity. The one-argument
 * constructor searches the window's decor view.
 */
package com.welvenix.fragmentme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class OrderRecyclerviewActivity_ViewBinding implements Unbinder {
  private OrderRecyclerviewActivity target;

  @UiThread
  public OrderRecyclerviewActivity_ViewBinding(OrderRecyclerviewActivity target) {
    // The decor view is the window's root, so both ids are searched across the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRecyclerviewActivity_ViewBinding(final OrderRecyclerviewActivity target, View source) {
    this.target = target;

    // The quoted field name only appears in the error raised when the id is missing or the view
    // has another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTabLayout'", TabLayout.class);
    target.mOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mOrderRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRecyclerviewActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mOrderRecyclerView = null;
  }
}
