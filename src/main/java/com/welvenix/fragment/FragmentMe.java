/*
 * Builds the "me" tab. It fills the header from DataManager according to login state, and shows
 * red dots for unfinished buyer and seller orders. Clicks open activities, and most of them are
 * gated on login; when logged out they fall back to Utility.Jump2Login. init runs on each
 * onCreateView and again on each onResume, so the header follows login changes made elsewhere. The
 * EventBus registration in onCreateView is paired with the unregister in onDestroyView, and
 * UpdateRedPoint receives UnfinishCount events between the two.
 */
package com.welvenix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.welvenix.fragmentme.AddressManagerActivity;
import com.welvenix.fragmentme.IntegralActivity;
import com.welvenix.fragmentme.Login10;
import com.welvenix.fragmentme.MyLikesActivty;
import com.welvenix.fragmentme.MyPublishActivity;
import com.welvenix.fragmentme.MyWalletActivity;
import com.welvenix.fragmentme.OrderRecyclerviewActivity;
import com.welvenix.fragmentme.Register10;
import com.welvenix.fragmentme.SettingsActivity;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.UnfinishCount;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.datatype.WeiXinRequest;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.thirdlib.WeChatShareActivity;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;
import java.util.Random;

@SuppressLint("NewApi")
public class FragmentMe extends Fragment implements View.OnClickListener {
	final String TAG = "FragmentMe";
	/**
	 * Set to the hosting activity in onCreateView. Intents are built from it, so it is only valid
	 * while the fragment is attached.
	 */
	private Context context;
	private TextView login, register;
	private ImageView shezhi;
	private View view;
	Activity mParentActivity;
	private RelativeLayout index_address_lin, index_friend;
	private CircleImageView head;
	private RelativeLayout things_seller_rent, things_buyer_rent;
	private RelativeLayout my_wallet_lin, my_integral, res_my_publish, res_my_want;
	private LinearLayout user_lin;
	private TextView user_name;
	private SVProgressHUD mSVProgressHUD;
	private TextView unfinish_buyer_count;
	private TextView unfinish_seller_count;
	/**
	 * This is static, so it is shared by every FragmentMe instance and holds the last inflated
	 * view. onResume re-initialises it, and the login fallbacks take their context from it.
	 */
	static View mParentView;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		mParentActivity = getActivity();
		// Inflated with a null root, like the gift page.
		view = LayoutInflater.from(context).inflate(R.layout.fragment_me, null);
		mParentView = view;
		init(view);
		// Registration comes after init, so the views exist before any UnfinishCount event
		// arrives. EventBus 3 throws if the same subscriber registers twice, so the unregister in
		// onDestroyView must run before the next onCreateView.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Called repeatedly, so every step only reassigns fields, listeners and visibility. Running it
	 * again leaves no extra state behind.
	 */
	private void init(View view) {
		login = (TextView) view.findViewById(R.id.login);
		register = (TextView) view.findViewById(R.id.register);
		shezhi = (ImageView) view.findViewById(R.id.shezhi);
		index_address_lin = (RelativeLayout) view
				.findViewById(R.id.index_address_lin);
		index_friend = (RelativeLayout) view.findViewById(R.id.index_friend);
		head = (CircleImageView) view.findViewById(R.id.head);
		user_lin = (LinearLayout) view.findViewById(R.id.user_lin);
		things_seller_rent = (RelativeLayout) view
				.findViewById(R.id.things_seller_rent);
		res_my_want = (RelativeLayout) view.findViewById(R.id.res_my_want);
		res_my_publish = (RelativeLayout) view.findViewById(R.id.res_my_publish);
		things_buyer_rent = (RelativeLayout) view
				.findViewById(R.id.things_buyer_rent);
		my_wallet_lin = (RelativeLayout) view.findViewById(R.id.my_wallet);
		user_name = (TextView) view.findViewById(R.id.user_name);
		my_integral = (RelativeLayout) view.findViewById(R.id.my_integral);
		unfinish_buyer_count = (TextView) view.findViewById(R.id.unfinish_buyer_count);
		unfinish_seller_count = (TextView) view.findViewById(R.id.unfinish_seller_count);

		my_integral.setOnClickListener(this); //我的积分
		my_wallet_lin.setOnClickListener(this);
		things_seller_rent.setOnClickListener(this);
		res_my_publish.setOnClickListener(this);
		things_buyer_rent.setOnClickListener(this);
		res_my_want.setOnClickListener(this);
		login.setOnClickListener(this);
		index_address_lin.setOnClickListener(this);// 地址管理
		index_friend.setOnClickListener(this);// 微信分享
		register.setOnClickListener(this);
		head.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		
		// When logged in, the name row replaces the login/register row and the avatar comes from
		// the user data.
		if (DataManager.getInstance().IsLogin()) {
			UserInfo.EntityData.UserData userData = DataManager.getInstance().getUserInfo()
					.getUser();
			user_name.setVisibility(View.VISIBLE);
			user_lin.setVisibility(View.GONE);
			user_name.setText(userData.getUsername());
			String portrait = userData.getPortrait();
			// A null or empty portrait falls back to the launcher icon. Otherwise the stored value
			// goes through Utility.getImageUrl to become a loadable address.
			if (portrait == null || portrait.equals("")) {
				head.setImageResource(R.drawable.ic_launcher);
			} else {
				ViewFactory.LoadImageView(
						head,
						Utility.getImageUrl(userData
								.getPortrait()));
			}
			
			// The count may not be loaded yet. In that case the dots keep whatever visibility they
			// already had.
			if(DataManager.getInstance().getUnfinishCount() != null)
				UpdateRedPoint(DataManager.getInstance().getUnfinishCount());
		} else {
			// The logged-out branch hides the red points.
			unfinish_buyer_count.setVisibility(View.GONE);
			unfinish_seller_count.setVisibility(View.GONE);
			user_lin.setVisibility(View.VISIBLE);
			user_name.setVisibility(View.GONE);
			head.setImageResource(R.drawable.ic_launcher);
		}
	}
	
	/**
	 * EventBus delivers on the main thread, so the views can be changed directly. init also calls
	 * this synchronously. The buyer flag and the seller flag each control their own dot
	 * independently.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void UpdateRedPoint(UnfinishCount mUnfinishCount){
		if(mUnfinishCount.HasBuyerUnfinish()){
			unfinish_buyer_count.setVisibility(View.VISIBLE);
		}else{
			unfinish_buyer_count.setVisibility(View.GONE);
		}
		
		if(mUnfinishCount.HasSellerUnfinish()){
			unfinish_seller_count.setVisibility(View.VISIBLE);
		}else{
			unfinish_seller_count.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		// Rows are told apart by view id, and every bound row shares this one handler.
		switch (view.getId()) {
		case R.id.login:
			intent = new Intent(context, Login10.class);
			startActivity(intent);
			break;
		case R.id.register:
			intent = new Intent(context, Register10.class);
			startActivity(intent);
			break;
		case R.id.my_wallet:
            // Each gated case follows the same pattern: logged in opens the target activity,
            // otherwise the user is sent to login using the static view's context.
            if (DataManager.getInstance().IsLogin()) {
                intent = new Intent(context, MyWalletActivity.class);
				startActivity(intent);
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}
			break;
		case R.id.my_integral:
            if (DataManager.getInstance().IsLogin()) {
                intent = new Intent(context, IntegralActivity.class);
				startActivity(intent);
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}
			break;

		case R.id.jifen:
			intent = new Intent(context, IntegralActivity.class);
			startActivity(intent);
			break;
		case R.id.res_my_publish:
			if (DataManager.getInstance().IsLogin()) {
				intent = new Intent(context, MyPublishActivity.class);
				intent.putExtra(PublicDefine.TITLE, getString(R.string.my_publish));
				startActivity(intent);
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}
			break;
		case R.id.things_seller_rent:
			if (DataManager.getInstance().IsLogin()) {
				intent = new Intent(context, OrderRecyclerviewActivity.class);
				intent.putExtra(PublicDefine.TITLE, getString(R.string.my_rent_out));
				// Both order rows open the same activity. This extra is "seller" here and "buyer"
				// below, and together with the title it selects the list.
				intent.putExtra("tag_role_TYPE", "seller");
				startActivity(intent);	
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}
			break;
		case R.id.things_buyer_rent:
			if (DataManager.getInstance().IsLogin()) {
				intent = new Intent(context, OrderRecyclerviewActivity.class);
				intent.putExtra(PublicDefine.TITLE, getString(R.string.my_rent_in));
				intent.putExtra("tag_role_TYPE", "buyer");
				startActivity(intent);
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}
			break;
		case R.id.res_my_want:
            if (DataManager.getInstance().IsLogin()) {
                intent = new Intent(context, MyLikesActivty.class);
				intent.putExtra(PublicDefine.TITLE, getString(R.string.my_like));
				startActivity(intent);
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}

			break;
		// The settings icon and the avatar fall through to the same settings screen.
		case R.id.shezhi:
		case R.id.head:
            if (DataManager.getInstance().IsLogin()) {
                intent = new Intent(context, SettingsActivity.class);
				startActivity(intent);
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}
			break;
		case R.id.index_address_lin:
            if (DataManager.getInstance().IsLogin()) {
                intent = new Intent(context, AddressManagerActivity.class);
				startActivity(intent);
			} else {
				Utility.Jump2Login(mParentView.getContext());
			}
			break;
		// Invite-friends sharing is not gated on login.
		case R.id.index_friend:// 邀请朋友
			intent = new Intent(context, WeChatShareActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Whole seconds since the epoch, truncated; for example 5_999 ms gives 5.
	 */
	private long genTimeStamp() { return System.currentTimeMillis() / 1000; }
	
	/**
	 * Posts a payment request. On success it copies the partner, prepay, nonce, timestamp and
	 * signature fields from the response into a PayReq, sets the fixed package value, registers
	 * with the WeChat API and sends the request. Errors go to the application-wide error listener.
	 */
	private void WeiXin_Pay() {
		Response.Listener<WeiXinRequest> listener = new Response.Listener<WeiXinRequest>() {
	        @Override
	        public void onResponse(WeiXinRequest response) {
	        	PayReq req = new PayReq();
				req.appId			= "WECHAT_APP_ID_PLACEHOLDER";
				req.partnerId		= response.getData().getPartnerid();
				req.prepayId		= response.getData().getPrepayid();
				req.nonceStr		= response.getData().getNoncestr();
				req.timeStamp		= response.getData().getTimestamp();
				req.packageValue	= "Sign=WXPay";
				req.sign			= response.getData().getSign();
				
				// 在支付之前，如果应用没有注册到微信，应该先调用registerApp将应用注册到微信
				IWXAPI msgApi = WXAPIFactory.createWXAPI(mParentView.getContext(), "WECHAT_APP_ID_PLACEHOLDER");
				msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
				msgApi.sendReq(req);
	        }
	    };
	    
		GsonRequest<WeiXinRequest> logGsonRequest = new GsonRequest<WeiXinRequest>(
				Method.POST, ProtocolManager.getUrl(29),
				WeiXinRequest.class, listener, ApplicationController
						.getInstance().getErrorListener()) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls getParams when it builds the POST body, so a fresh random value is
				// drawn each time.
				Random random = new Random();
				return ProtocolManager.weixinPayParams("WECHAT_APP_ID_PLACEHOLDER", ""+random.nextInt(), "127.128.11.23", "1");
			}
		};
		// Only queues the request; the response listener runs later.
		ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logistics are refreshed only for a logged-in user.
		if (DataManager.getInstance().IsLogin()) {
			NetOperation.updatelogistics();
		}
		
		// Re-running init on the stored view updates the header and dots after returning from
		// screens such as Login10 or Settings.
		init(mParentView);
	}
}
