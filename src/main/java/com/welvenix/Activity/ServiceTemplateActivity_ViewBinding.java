/*
 * Binds the two RecyclerView fields of ServiceTemplateActivity to their views for ButterKnife.
 * unbind clears them, and a second unbind throws IllegalStateException.
 */
package com.welvenix.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class ServiceTemplateActivity_ViewBinding implements Unbinder {
  private ServiceTemplateActivity target;

  @UiThread
  public ServiceTemplateActivity_ViewBinding(ServiceTemplateActivity target) {
    // Roots the lookup at the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceTemplateActivity_ViewBinding(ServiceTemplateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or is not a
    // RecyclerView.
    target.m2ndRecyclerView = Utils.findRequiredViewAsType(source, R.id.second_level, "field 'm2ndRecyclerView'", RecyclerView.class);
    target.m3rdRecyclerView = Utils.findRequiredViewAsType(source, R.id.third_level, "field 'm3rdRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTemplateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m2ndRecyclerView = null;
    target.m3rdRecyclerView = null;
  }
}
