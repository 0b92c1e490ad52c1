/*
 * Shows the settings screen: the user's name and portrait, rows that open other screens, and a
 * logout button. Changing the portrait is a chain of steps. Storage and camera permissions are
 * requested, then Matisse picks or takes one image, which uploadImage sends through UploadUtil.
 * The onUploadDone callback passes the returned address to updatePotrait, which posts it to the
 * server and redraws the header. Logout posts the user id and token, and on ret 0 clears the cart,
 * liked goods, stored user info and login flag before finishing. initCtrls runs in both onCreate
 * and onResume, so the header is rebuilt from DataManager whenever the screen comes back to the
 * front.
 */
package com.welvenix.fragmentme;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.ViewFactory;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.database.TonglarDataBase;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ImagesChoosed;
import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.TokenInfo;
import com.welvenix.zuke.listadpter.PublishImagesAdpter;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomDialog;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.UploadUtil;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends Activity implements View.OnClickListener,
		UploadUtil.OnUploadProcessListener {
	/**
	 * Request code passed to Matisse.forResult in changePotrait when the portrait picker is
	 * opened.
	 */
	public static int REQUEST_CODE_CHOOSE = 22;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView; Android throws if content
		// has already been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_me_setting);
		TextView textView = (TextView) findViewById(R.id.title_text);
		textView.setText("设置");
		initCtrls();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch this runs right after the call in onCreate, so listeners are set twice,
		// and setting the same listener again just replaces it. Later resumes re-read the name and
		// portrait from DataManager.
		initCtrls();
	}

	// 初始化控件
	private void initCtrls() {
		// Every row and the exit text get this activity as their click listener, so all taps end
		// up in onClick, which switches on the view id.
		RelativeLayout about_lin = (RelativeLayout) findViewById(R.id.about_lin);
		RelativeLayout me_lin = (RelativeLayout) findViewById(R.id.me_lin);
		RelativeLayout name_lin = (RelativeLayout) findViewById(R.id.name_lin);
		RelativeLayout modify_lin = (RelativeLayout) findViewById(R.id.modify_lin);

		TextView nameTextView = (TextView) findViewById(R.id.name);
		LinearLayout modify_head = (LinearLayout) findViewById(R.id.modify_potrait_lin);
		CircleImageView image_head = (CircleImageView) findViewById(R.id.head);

		TextView exiTextView = (TextView) findViewById(R.id.exit);
		exiTextView.setOnClickListener(this);

		about_lin.setOnClickListener(this);
		me_lin.setOnClickListener(this);
		name_lin.setOnClickListener(this);
		modify_lin.setOnClickListener(this);
		modify_head.setOnClickListener(this);
		// 获取登录标识，若已经登录则显示用户名、头像和退出按钮
		if (DataManager.getInstance().IsLogin()) {
			nameTextView.setText(DataManager.getInstance().getUserInfo()
					.getUser().getUsername());
			String strPortrait = DataManager.getInstance().getUserInfo()
					.getUser().getPortrait();
			// A null or empty portrait falls back to the launcher icon. Otherwise the stored value
			// goes through Utility.getImageUrl before ViewFactory loads it.
			if (strPortrait != null && !strPortrait.equals("")) {
				ViewFactory.LoadImageView(image_head, Utility.getImageUrl(DataManager.getInstance().getUserInfo()
						.getUser().getPortrait()));
			} else {
				image_head.setImageResource(R.drawable.ic_launcher);
			}
			// Only the logged-in branch touches the exit button; nothing in this method hides it
			// again.
			exiTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		// Most rows open their own activity. The portrait row starts the permission and picker
		// flow instead, and the exit row asks for confirmation before anything is sent.
		switch (arg0.getId()) {
		case R.id.me_lin:
			intent = new Intent(SettingsActivity.this,
					PersonalInfoSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.name_lin:
			intent = new Intent(SettingsActivity.this,
					ModifyNicknameActivity.class);
			startActivity(intent);
			break;
		case R.id.modify_lin:
			intent = new Intent(SettingsActivity.this, ModifyKey10.class);
			startActivity(intent);
			break;
		// Modify portrait
		case R.id.modify_potrait_lin:
			changePotrait();
			break;

		case R.id.about_lin:
			intent = new Intent(SettingsActivity.this, AboutActivty.class);
			startActivity(intent);
			break;
		case R.id.exit:
			// 退出登录
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("是否确定退出登录？");

			// Only the positive button leads to userlogout; the negative button just closes the
			// dialog.
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							userlogout();
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	// change portrait
	private void changePotrait() {
		// Both permissions are asked for in one request, since the picker below reads stored
		// images and can also take a new photo through capture(true).
		RxPermissions rxPermissions = new RxPermissions(SettingsActivity.this);
		rxPermissions
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA)
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onSubscribe(Disposable disposable) {

					}

					@Override
					public void onNext(Boolean aBoolean) {
						// request emits a single combined Boolean, which is true only when every
						// listed permission was granted. On success the picker allows one JPEG or
						// PNG, and its result comes back in onActivityResult.
						if (!aBoolean) {
							// At least one permission is denied
							Utility.ShowToast(SettingsActivity.this,
									getString(R.string.permission_request_denied));
						} else {
							// All of the permissions are granted
							Matisse.from(SettingsActivity.this)
									.choose(MimeType.of(MimeType.JPEG,
											MimeType.PNG))
									.countable(true).capture(true)
									.captureStrategy(new CaptureStrategy(true,"com.welvenix.zuke.fileProvider"))
									.maxSelectable(1).gridExpectedSize(320)
									.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
									.thumbnailScale(0.85f)
									.imageEngine(new GlideEngine())
									.forResult(REQUEST_CODE_CHOOSE);
						}
					}

					@Override
					public void onError(Throwable throwable) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	// 用户登出系统
	public void userlogout() {
		// The progress dialog opened here is stopped by whichever listener Volley calls, success
		// or error.
		GlobalProcessDialog.ShowProcessDialogNoThread(SettingsActivity.this,
				"退出登录中…………");
		// 成功登出后清除本地数据
		Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
			@Override
			public void onResponse(final ResponseData response) {
				GlobalProcessDialog.StopProcessDialog();
				// Local data is cleared only when ret is 0. Any other ret stops the dialog and
				// leaves the user logged in with no message shown.
				if (response.getRet() == 0) {
					Utility.ShowToast(SettingsActivity.this, "成功登出系统!");
					// The in-memory cart is emptied before the refresh_cartnum broadcast, so
					// receivers that redraw the cart count see it empty. The database copy of the
					// cart is cleared next.
					DataManager.getInstance().getShopCartGoods().clear();
					Utility.sendBroadcast(ApplicationController.getInstance().getContext(), "refresh_cartnum");
					TonglarDataBase.getInstance().cleanShopCart();
					DataManager.getInstance().setLikeGoodsList(null);
					TonglarDataBase.getInstance().CleanUserInfo();

					// The login flag is cleared only after the stored user info, and the activity
					// finishes last, after the event is posted.
					DataManager.getInstance().setLoginFlag(false);
					
					// A bare Boolean is posted, so any subscriber for Boolean events on the
					// default bus receives it.
					EventBus.getDefault().post(true);
					SettingsActivity.this.finish();
				}
			}
		};
		// 失败: 产生异常
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				GlobalProcessDialog.StopProcessDialog();
				Utility.ShowToast(
						ApplicationController.getInstance().getContext(),
						VolleyErrorHelper.getMessage(error));
			}
		};

		// 生成请求
		GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(
				com.android.volley.Request.Method.POST,
				ProtocolManager.getUrl(1), ResponseData.class, listener,
				errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// getParams is called when Volley builds the request body, so the id and token are
				// read at send time, not when userlogout is called.
				String id = DataManager.getInstance().getUserID();
				String token = DataManager.getInstance().getToken();

				return ProtocolManager.userLogoutParams(id, token);
			}
		};

		// 加入到请求队列
		ApplicationController.getInstance().addToRequestQueue(request);
	}

	// update portrait
	public void updatePotrait(final String url) {
		// 修改成功后保存新的token并刷新头像
		Response.Listener<TokenInfo> listener = new Response.Listener<TokenInfo>() {
			@Override
			public void onResponse(final TokenInfo response) {
				// No dialog is opened in updatePotrait. This stops the one opened by uploadImage,
				// which stays open through a successful upload.
				GlobalProcessDialog.StopProcessDialog();
				if (response.getRet() == 0) {
					Utility.ShowToast(SettingsActivity.this, "修改头像成功!");
					// A successful update returns a new token. It replaces the one in DataManager
					// and is saved to the database together with the user id.
					DataManager.getInstance().setToken(
							response.getData().getToken());
					LoginInfo.EntityData loginfo = new LoginInfo.EntityData();
					loginfo.setId(DataManager.getInstance().getUserID());
					loginfo.setToken(DataManager.getInstance().getToken());
					TonglarDataBase.getInstance().SaveUserInfo(loginfo);
					// The portrait is set to the uploaded address, and initCtrls redraws the
					// header, loading it through Utility.getImageUrl.
					DataManager.getInstance().getUserInfo().getUser()
							.setPortrait(url);
					initCtrls();
				}
			}
		};
		// 失败: 产生异常
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				GlobalProcessDialog.StopProcessDialog();
				Utility.ShowToast(
						ApplicationController.getInstance().getContext(),
						VolleyErrorHelper.getMessage(error));
			}
		};

		// 生成请求
		GsonRequest<TokenInfo> request = new GsonRequest<TokenInfo>(
				com.android.volley.Request.Method.POST,
				ProtocolManager.getUrl(61), TokenInfo.class, listener,
				errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Only the uploaded address goes into these parameters; no user id or token is
				// passed here.
				return ProtocolManager.updateportraitParams(url);
			}
		};

		// 加入到请求队列
		ApplicationController.getInstance().addToRequestQueue(request);
	}

	// 上传图片
	private void uploadImage(String mPath) {
		// The dialog stays up through the whole chain: onUploadDone stops it on failure, and
		// updatePotrait's listeners stop it otherwise.
		GlobalProcessDialog.ShowProcessDialogNoThread(SettingsActivity.this,
				"数据加载中…………");
		String fileKey = "uploadfile";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// UploadUtil is a shared instance, so this activity registers itself as listener and
		// context before every upload in order to receive the callbacks. The file goes under the
		// multipart field uploadfile.
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		uploadUtil.setContext(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", "");
		uploadUtil.uploadFile(mPath, fileKey, PublicDefine.IMAGE_HOST, params);

	}

	@Override
	public void onUploadDone(int responseCode, String message, String path) {
		Log.e("sdfsdfsdf", path);
		// message holds the address of the uploaded image, or the error of a failed upload
		if (responseCode != UploadUtil.UPLOAD_SUCCESS_CODE) {
			// A failed upload ends the flow here and shows message as the error.
			GlobalProcessDialog.StopProcessDialog();
			Utility.ShowToast(SettingsActivity.this, message);
			return;
		}
		// On success the dialog is left open and the returned address becomes the new portrait.
		updatePotrait(message);
	}

	/**
	 * Upload progress is ignored; the dialog opened in uploadImage is the only sign of activity.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
	}

	@Override
	public void initUpload(int fileSize) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matisse returns a list of paths, which holds at most one here because of
		// maxSelectable(1). Each path is uploaded in turn.
		if (requestCode == PublishImagesAdpter.REQUEST_CODE_CHOOSE
				&& resultCode == RESULT_OK) {
			// result return with ok
			List<String> mSelected;
			mSelected = Matisse.obtainPathResult(data);
			for (String path : mSelected) {
				new ImagesChoosed(path, true);
				uploadImage(path);
			}
		}
	}
}
