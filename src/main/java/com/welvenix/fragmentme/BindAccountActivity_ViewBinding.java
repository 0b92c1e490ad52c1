/*
 * Connects a BindAccountActivity to its layout. It looks up six text views into the activity's
 * fields and attaches debounced click listeners to four views, and each listener calls one of the
 * activity's handler methods. The one-argument constructor searches the window's decor view, so it
 * can only find views once the activity's content view is set. unbind clears those fields and
 * listeners, and a second unbind call throws.
 */
package com.welvenix.fragmentme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  private View view2131689702;

  private View view2131689707;

  private View view2131689701;

  private View view2131689705;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // Passes the decor view as the search root so the lookup covers the whole window, including
    // the layout set by setContentView.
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
    // This view is both a field and a click target, so it is found once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.unbind_alipay_account, "field 'unbind_alipay_account' and method 'unbind_alipay_account'");
    target.unbind_alipay_account = Utils.castView(view, R.id.unbind_alipay_account, "field 'unbind_alipay_account'", TextView.class);
    // Keeps its own reference to the clicked view so unbind can detach the listener after the
    // activity's field has been set to null.
    view2131689702 = view;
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
    // lin_alipay and lin_weico only receive click handlers, so the activity has no field for them
    // and only this binding holds them.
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
    // target is nulled before the fields are cleared, so a repeated unbind fails at this check
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindAplipay = null;
    target.mBindWeico = null;
    target.alipay_account = null;
    target.weico_account = null;
    target.unbind_alipay_account = null;
    target.unbind_weico_account = null;

    // Removing each listener drops the anonymous object that captures target, so the views no
    // longer keep the activity reachable.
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
