/*
 * Connects PublishGoodsActivity's fields to views found by id and wires two click handlers, then
 * releases them all in unbind. The constructor looks up each view in the given root and stores it
 * on the target. The tv_location and lin_fee_explain views also get debouncing listeners that call
 * chooseLocation and jump2FeeExplain. Those two views are kept in fields so unbind can detach
 * their listeners.
 */
package com.welvenix.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvenix.zuke.R;

public class PublishGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private PublishGoodsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131689933;

  private View view2131689722;

  @UiThread
  public PublishGoodsActivity_ViewBinding(PublishGoodsActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishGoodsActivity_ViewBinding(final PublishGoodsActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the view is absent or of another type, and the description string names the field
    // in the error.
    target.m_et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'm_et_name'", EditText.class);
    target.m_et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'm_et_content'", EditText.class);
    // tv_location is both a field and a click target, so it is found once, cast for the field and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'm_tv_location' and method 'chooseLocation'");
    target.m_tv_location = Utils.castView(view, R.id.tv_location, "field 'm_tv_location'", TextView.class);
    view2131689933 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the
    // district screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseLocation();
      }
    });
    target.m_lin_classify = Utils.findRequiredViewAsType(source, R.id.classify_lin, "field 'm_lin_classify'", LinearLayout.class);
    target.m_tv_classify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'm_tv_classify'", TextView.class);
    target.m_et_deposit = Utils.findRequiredViewAsType(source, R.id.et_deposit, "field 'm_et_deposit'", EditText.class);
    target.m_et_rent = Utils.findRequiredViewAsType(source, R.id.et_rent, "field 'm_et_rent'", EditText.class);
    target.m_et_appoint_price = Utils.findRequiredViewAsType(source, R.id.et_appoint_price, "field 'm_et_appoint_price'", EditText.class);
    target.m_cb_face2face = Utils.findRequiredViewAsType(source, R.id.cb_face2face, "field 'm_cb_face2face'", CheckBox.class);
    target.m_cb_logistics = Utils.findRequiredViewAsType(source, R.id.cb_logistics, "field 'm_cb_logistics'", CheckBox.class);
    target.m_add = Utils.findRequiredViewAsType(source, R.id.add, "field 'm_add'", ImageView.class);
    target.m_reduce = Utils.findRequiredViewAsType(source, R.id.reduce, "field 'm_reduce'", ImageView.class);
    target.m_num = Utils.findRequiredViewAsType(source, R.id.num, "field 'm_num'", TextView.class);
    target.mImagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.pics_list, "field 'mImagesRecyclerView'", GridView.class);
    target.m_publish = Utils.findRequiredViewAsType(source, R.id.publish, "field 'm_publish'", TextView.class);
    // Bound only for its click; no field holds this view.
    view = Utils.findRequiredView(source, R.id.lin_fee_explain, "method 'jump2FeeExplain'");
    view2131689722 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump2FeeExplain();
      }
    });
  }

  /**
   * Can run only once: a second call throws because target is already null. It nulls every bound
   * field and removes both click listeners, so the views no longer point back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublishGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.m_et_name = null;
    target.m_et_content = null;
    target.m_tv_location = null;
    target.m_lin_classify = null;
    target.m_tv_classify = null;
    target.m_et_deposit = null;
    target.m_et_rent = null;
    target.m_et_appoint_price = null;
    target.m_cb_face2face = null;
    target.m_cb_logistics = null;
    target.m_add = null;
    target.m_reduce = null;
    target.m_num = null;
    target.mImagesRecyclerView = null;
    target.m_publish = null;

    view2131689933.setOnClickListener(null);
    view2131689933 = null;
    view2131689722.setOnClickListener(null);
    view2131689722 = null;
  }
}
