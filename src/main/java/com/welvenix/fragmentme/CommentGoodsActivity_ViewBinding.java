package com.welvenix.fragmentme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class CommentGoodsActivity_ViewBinding implements Unbinder {
  private CommentGoodsActivity target;

  @UiThread
  public CommentGoodsActivity_ViewBinding(CommentGoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentGoodsActivity_ViewBinding(final CommentGoodsActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.tv_deposit = Utils.findRequiredViewAsType(source, R.id.tv_deposit, "field 'tv_deposit'", TextView.class);
    target.tv_rent = Utils.findRequiredViewAsType(source, R.id.tv_rent, "field 'tv_rent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.description = null;
    target.tv_deposit = null;
    target.tv_rent = null;
  }
}
