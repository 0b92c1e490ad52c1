package com.welvenix.fragmentme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

/**
 * Binds the views and click handlers of BindAccountActivity. unbind() undoes all of it and may run
 * only once.
 */
public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  private View view2131689702;

  private View view2131689707;

  private View view2131689701;

  private View view2131689705;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // With no root given, views are looked up under the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mBindAplipay = Utils.findRequiredViewAsType(source, R.id.bind_unbind, "field 'mBindAplipay'", TextView.class);
    target.mBindWeico = Utils.findRequiredViewAsType(source, R.id.bind_unbind_weico, "field 'mBindWeico'", TextView.class);
    target.alipay_account = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'alipay_account'", TextView.class);
    target.weico_account = Utils.findRequiredViewAsType(source, R.id.weico_account, "field 'weico_account'", TextView.class);
    // One lookup serves both the field and the click handler. The view is kept so unbind() can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.unbind_alipay_account, "field 'unbind_alipay_account' and method 'unbind_alipay_account'");
    target.unbind_alipay_account = Utils.castView(view, R.id.unbind_alipay_account, "field 'unbind_alipay_account'", TextView.class);
    view2131689702 = view;
    // DebouncingOnClickListener filters repeated taps, so a quick double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbind_alipay_account();
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind_weico_account, "field 'unbind_weico_account' and method 'unbind_weico_account'");
    target.unbind_weico_account = Utils.castView(view, R.id.unbind_weico_account, "field 'unbind_weico_account'", TextView.class);
    view2131689707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbind_weico_account();
      }
    });
    // lin_alipay has a click handler but no field, so only its view reference is kept.
    view = Utils.findRequiredView(source, R.id.lin_alipay, "method 'chooseAlipay'");
    view2131689701 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_weico, "method 'chooseWeico'");
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWeico();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAccountActivity target = this.target;
    // target is cleared on the first call, so a second unbind() throws instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindAplipay = null;
    target.mBindWeico = null;
    target.alipay_account = null;
    target.weico_account = null;
    target.unbind_alipay_account = null;
    target.unbind_weico_account = null;

    // Removing the listeners frees the anonymous classes, which capture target, from the views.
    view2131689702.setOnClickListener(null);
    view2131689702 = null;
    view2131689707.setOnClickListener(null);
    view2131689707 = null;
    view2131689701.setOnClickListener(null);
    view2131689701 = null;
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
  }
}
