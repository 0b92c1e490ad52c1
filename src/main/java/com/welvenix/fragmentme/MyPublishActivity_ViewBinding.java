/*
 * Connects MyPublishActivity.mRecyclerView to the view with id list, which is looked up from the
 * window's decor view by default. unbind sets the field back to null and forgets the target, so
 * calling it a second time throws IllegalStateException.
 */
package com.welvenix.fragmentme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class MyPublishActivity_ViewBinding implements Unbinder {
  private MyPublishActivity target;

  @UiThread
  public MyPublishActivity_ViewBinding(MyPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPublishActivity_ViewBinding(MyPublishActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with id list or that view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPublishActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
