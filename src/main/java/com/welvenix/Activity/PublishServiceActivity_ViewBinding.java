/*
 * Connects PublishServiceActivity to its layout for ButterKnife. The constructor looks each view
 * up in the given root, stores it in the activity's bound fields, and attaches debounced click
 * listeners that call chooseLocation and jump2FeeExplain. unbind reverses this by nulling the
 * fields and detaching both listeners, and it may be called only once.
 */
package com.welvenix.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class PublishServiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private PublishServiceActivity target;

  /**
   * Kept so unbind can remove the click listener from the location view.
   */
  private View m_tv_locationView;

  private View lin_fee_explainView;

  @UiThread
  public PublishServiceActivity_ViewBinding(PublishServiceActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishServiceActivity_ViewBinding(final PublishServiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // lacking any of these views fails at bind time.
    target.m_et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'm_et_name'", EditText.class);
    target.m_et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'm_et_content'", EditText.class);
    // The location view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'm_tv_location' and method 'chooseLocation'");
    target.m_tv_location = Utils.castView(view, R.id.tv_location, "field 'm_tv_location'", TextView.class);
    m_tv_locationView = view;
    // DebouncingOnClickListener drops clicks that come too soon after a previous one, which avoids
    // opening the district screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLocation();
      }
    });
    target.m_et_deposit = Utils.findRequiredViewAsType(source, R.id.et_deposit, "field 'm_et_deposit'", EditText.class);
    target.m_choose_sevice = Utils.findRequiredViewAsType(source, R.id.choose_sevice, "field 'm_choose_sevice'", TextView.class);
    target.mImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.pics_list, "field 'mImagesRecyclerView'", GridView.class);
    target.m_publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'm_publish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_fee_explain, "method 'jump2FeeExplain'");
    lin_fee_explainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2FeeExplain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishServiceActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_et_name = null;
    target.m_et_content = null;
    target.m_tv_location = null;
    target.m_et_deposit = null;
    target.m_choose_sevice = null;
    target.mImagesRecyclerView = null;
    target.m_publish = null;

    m_tv_locationView.setOnClickListener(null);
    m_tv_locationView = null;

    lin_fee_explainView.setOnClickListener(null);
    lin_fee_explainView = null;
  }
}
