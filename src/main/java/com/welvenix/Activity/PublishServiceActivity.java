/*
 * Collects a service listing (title, description, area, price and pictures) and posts it to the
 * server. Pictures picked through Matisse are kept in mArrayImagesChoosed ahead of a trailing
 * placeholder entry, and each one is uploaded at once through the shared UploadUtil. onUploadDone
 * records the returned URL and status, then posts message 200 to mHandler to refresh the grid.
 * ServiceTemplateActivity and ChooseDistrictActivity are opened for results and hand their choices
 * back through the DataManager singleton. The publish button checks the fields, requires every
 * picture to be uploaded, fills mGoodsData and calls publishService, which closes the screen when
 * ret is zero.
 */
package com.welvenix.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.fragmenthomepage.WebviewActivity;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.datatype.GoodsData;
import com.welvenix.zuke.datatype.GoodsLoaction;
import com.welvenix.zuke.datatype.ImagesChoosed;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.listadpter.PublishImagesAdpter;
import com.welvenix.zuke.pub.PublicDefine;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.UploadUtil;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishServiceActivity extends Activity implements UploadUtil.OnUploadProcessListener{

    @BindView(R.id.et_name) EditText m_et_name;
    @BindView(R.id.et_content) EditText m_et_content;
    @BindView(R.id.tv_location) TextView m_tv_location;
    @BindView(R.id.et_deposit) EditText m_et_deposit;
    @BindView(R.id.choose_sevice) TextView m_choose_sevice;
    @BindView(R.id.pics_list) GridView mImagesRecyclerView;
    @BindView(R.id.publish) TextView m_publish;
    /**
     * Picture entries shown in the grid. initData puts one placeholder entry here first, and
     * onActivityResult inserts each new picture before it, so the placeholder stays last and
     * size() minus one is the count of real pictures.
     */
    List<ImagesChoosed> mArrayImagesChoosed = new ArrayList<ImagesChoosed>();
    PublishImagesAdpter mPublishImagesAdpter;
    /**
     * Payload for the publish request; the click handler refills it on each attempt and
     * publishService reads it when the request builds its parameters.
     */
    GoodsData mGoodsData = new GoodsData();
    /**
     * Created with the activity, so it runs on that thread's looper; onUploadDone sends what 200
     * so the adapter refresh happens here rather than on the calling thread. Other message codes
     * are ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200: {
                    mPublishImagesAdpter.notifyDataSetChanged();
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish_service);

        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText(getResources().getString(R.string.publish_service));

        ImageView return_image = (ImageView)findViewById(R.id.return_image);
        return_image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_cancel));

        // Binds after setContentView because the binding looks views up in the decor view;
        // initData runs before initCtrls so the adapter receives a list that already holds the
        // placeholder.
        ButterKnife.bind(this);
        initData();
        initCtrls();
    }

    private void initData() {
        // Trailing placeholder entry with no path; it counts toward size() but is never uploaded
        // or sent.
        ImagesChoosed imagechoosed = new ImagesChoosed("", false);
        mArrayImagesChoosed.add(imagechoosed);
        // Clears any area left in the shared DataManager by an earlier screen, then falls back to
        // the GPS location if one is known, so an old district choice is not reused.
        DataManager.getInstance().setGoodsLoaction(null);
        if (DataManager.getInstance().getGoodsGPSLoaction() != null) {
            DataManager.getInstance().setGoodsLoaction(DataManager.getInstance().getGoodsGPSLoaction());
        }
    }

    private void initCtrls() {
        m_publish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strName = m_et_name.getText().toString();
                String strDescription = m_et_content.getText().toString();
                String strLocation = m_tv_location.getText().toString();
                String strDeposit = m_et_deposit.getText().toString();
                // Checks run in the order name, pictures, location, price; the first failure shows
                // a toast and returns without sending anything.
                if (strName.isEmpty()) {
                    Utility.ShowToast(PublishServiceActivity.this, "标题一定要填写");
                    return;
                } else if ( mArrayImagesChoosed.size() == 1) {//最后1张是占位用的图片
                    Utility.ShowToast(PublishServiceActivity.this, getString(R.string.string_no_picture));
                    return;
                } else if (strLocation.isEmpty()) {
                    Utility.ShowToast(PublishServiceActivity.this, getString(R.string.goods_location));
                    return;
                } else if (strDeposit.isEmpty()) {
                    Utility.ShowToast(PublishServiceActivity.this, "请填写服务价格");
                    return;
                } else {
                    //开始组织图片数据
                    mGoodsData.getPpath().clear();
                    if (mArrayImagesChoosed.size() >= 2) {//最后1张是占位用的图片
                        // Stops before the placeholder: with three entries, indexes 0 and 1 are
                        // checked. Any picture still uploading or failed aborts with a toast,
                        // leaving ppath partly filled until the next attempt clears it.
                        for (int i = 0; i < mArrayImagesChoosed.size() - 1; i++) {
                            ImagesChoosed imagesChoosed = mArrayImagesChoosed.get(i);
                            if (!imagesChoosed.getUploadStatus().equals(ImagesChoosed.UPLOAD_SUCCEED)) {
                                Utility.ShowToast(PublishServiceActivity.this, "图片未全部上传，请上传完毕后提交");
                                return;
                            } else {
                                mGoodsData.getPpath().add(imagesChoosed.getUrl());
                            }
                        }
                    }
                    //商品地区及经纬度
                    if (DataManager.getInstance().getGoodsLoaction() != null) {
                        GoodsLoaction goodsloc = DataManager.getInstance().getGoodsLoaction();
                        mGoodsData.setAreaname(goodsloc.getAreaName());
                        mGoodsData.setLatitude(goodsloc.getLat());
                        mGoodsData.setLongitude(goodsloc.getLon());
                    }

                    mGoodsData.setGoodsname(strName);
                    mGoodsData.setSpecification(strDescription);
                    mGoodsData.setAreaname(strLocation);
                    // The single price field is sent as both the rent price and the pledge price.
                    mGoodsData.setRent_price(strDeposit);
                    mGoodsData.setPledge_price(strDeposit);
                    mGoodsData.setClassify1id("C01005");
                    publishService();
                }
            }
        });

        // Shows the GPS area at start; initData has already copied the same location into the
        // goods location.
        if (DataManager.getInstance().getGoodsGPSLoaction() != null) {
            m_tv_location.setText(DataManager.getInstance().getGoodsGPSLoaction().getAreaName());
        }
        // Normalizes the price as the user types; see CashWatcher.
        m_et_deposit.addTextChangedListener(new CashWatcher(m_et_deposit));
        mPublishImagesAdpter = new PublishImagesAdpter(this, R.layout.item_image_with_delete, mArrayImagesChoosed, mImagesRecyclerView);
        mImagesRecyclerView.setAdapter(mPublishImagesAdpter);
        // Sizes the grid to fit its rows; if the helper throws NoSuchFieldException, the trace is
        // printed and setup continues.
        try {
            Utility.setGridViewHeightBasedOnChildren(mImagesRecyclerView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        m_choose_sevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishServiceActivity.this, ServiceTemplateActivity.class);
                // Request code 10 is matched in onActivityResult, which then fills the form from
                // the template chosen there.
                startActivityForResult(intent, 10);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PublishImagesAdpter.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Each chosen path becomes a new entry inserted just before the placeholder and is
            // uploaded at once, so uploads may still be running when publish is pressed. With one
            // picture plus the placeholder (size 2), the next picture goes in at index 1.
            List<String> mSelected = Matisse.obtainPathResult(data);
            for (String path: mSelected){
                ImagesChoosed imagechoosed = new ImagesChoosed(path, true);
                mArrayImagesChoosed.add(mArrayImagesChoosed.size() - 1, imagechoosed);

                uploadImage(path);
            }
            mPublishImagesAdpter.setData(mArrayImagesChoosed);
        } else if (requestCode == 10 && resultCode == RESULT_OK){
            // ServiceTemplateActivity stores the picked item in DataManager before returning
            // RESULT_OK. Its title, description and price overwrite the form fields, and the price
            // passes through CashWatcher.
            ClassList.EntityData.Class3 classData = DataManager.getInstance().getSelectedThirdClass();
            m_et_name.setText(classData.getTitle());
            m_et_content.setText(classData.getDesp());
            m_et_deposit.setText(classData.getPrice());
        } else if (requestCode == PublishGoodsActivity.REQUEST_CODE_CHOOSE_DISTRICT && resultCode == RESULT_OK) {
            // Only the area name is shown here; the coordinates stay in DataManager and are read
            // when publishing.
            if (DataManager.getInstance().getGoodsLoaction() != null) {
                m_tv_location.setText(DataManager.getInstance().getGoodsLoaction().getAreaName());
            }
        }
    }

    /**
     * Keeps a whole-number price free of leading zeros by parsing the text and writing it back, so
     * 007 becomes 7 and 0 clears the field.
     */
    private class CashWatcher implements TextWatcher {
        EditText m_editText;

        public CashWatcher(EditText edittext) {
            m_editText = edittext;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String strNum = s.toString();
            if(strNum.isEmpty())
                return;

            // A whole number is parsed as an int; other text, such as a template's decimal
            // price, is kept as it is.
            int num;
            try {
                num = Integer.parseInt(strNum);
            } catch (NumberFormatException e) {
                return;
            }
            // Detached while rewriting, otherwise setText would trigger afterTextChanged again for
            // its own change; it is attached again at the end.
            m_editText.removeTextChangedListener(this);
            if (num == 0)
                m_editText.setText("");
            else {
                m_editText.setText("" + num);
                // Puts the cursor after the last digit so typing continues at the end.
                m_editText.setSelection(m_editText.getText().toString().length());
            }
            m_editText.addTextChangedListener(this);
        }
    }

    /**
     * Shows a progress dialog and queues a POST to protocol URL 46 carrying the fields of
     * mGoodsData; both listeners close the dialog. A nonzero ret shows the server message and
     * keeps the form open. A zero ret finishes the activity, shows a success toast and runs task
     * T0002 through NetOperation.
     */
    public void publishService() {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ResponseData> responseListener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                GlobalProcessDialog.StopProcessDialog();
                if (response.getRet() != 0) {
                    Utility.ShowToast(PublishServiceActivity.this, response.getMessage());
                    return;
                }
                finish();
                Utility.ShowToast(PublishServiceActivity.this, "发布成功");
                NetOperation.excutetask("T0002");
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };

        GsonRequest<ResponseData> logGsonRequest = new GsonRequest<ResponseData>(
                Request.Method.POST, ProtocolManager.getUrl(46), ResponseData.class,
                responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.publishgoodsParams(mGoodsData);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }

    /**
     * Each call reuses the UploadUtil singleton and points its listener at this activity. The path
     * passed in is reported back to onUploadDone, which uses it to find the entry.
     */
    private void uploadImage(String path) {
        String fileKey = "uploadfile";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
        uploadUtil.setContext(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "");
        uploadUtil.uploadFile( path,fileKey, PublicDefine.IMAGE_HOST, params);
    }

    @Override
    public void onUploadDone(int responseCode, String message, String path) {
        // Matches by local path, so every entry with that path is updated. Code 1 means success,
        // and message then carries the uploaded URL. Any other code marks the entry failed, which
        // blocks publishing.
        for (ImagesChoosed imagesChoosed: mArrayImagesChoosed) {
            if(imagesChoosed.getPath().equals(path)) {
                if (responseCode == 1) {
                    imagesChoosed.setUrl(message);
                    imagesChoosed.setUploadStatus(ImagesChoosed.UPLOAD_SUCCEED);
                } else {
                    imagesChoosed.setUploadStatus(ImagesChoosed.UPLOAD_FAILED);
                }
            }
        }
        // The refresh goes through mHandler so the adapter is notified on the activity's thread.
        mHandler.sendEmptyMessage(200);
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }

    /**
     * Wired to the location text by the binding class; opens district selection at province level,
     * and onActivityResult reads the choice back from DataManager.
     */
    @OnClick (R.id.tv_location) void chooseLocation() {
        Intent intent = new Intent(PublishServiceActivity.this, ChooseDistrictActivity.class);
        intent.putExtra(ChooseDistrictActivity.Level_Tag, ChooseDistrictActivity.Level_Province);
        startActivityForResult(intent, PublishGoodsActivity.REQUEST_CODE_CHOOSE_DISTRICT);
    }

    /**
     * Opens the fee explanation page in WebviewActivity, passing its title and address as extras.
     */
    @OnClick (R.id.lin_fee_explain) void jump2FeeExplain(){
        Intent intent = new Intent(PublishServiceActivity.this, WebviewActivity.class);
        intent.putExtra("Title_Text", "交易及提现费率说明");
        intent.putExtra("url", "http://www.rental-portal.example/html/fee.html");
        startActivity(intent);
    }

}
