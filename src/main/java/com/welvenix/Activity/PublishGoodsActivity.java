/*
 * Lets a user fill in a goods listing, attach photos and post it to the server. Picked images are
 * inserted ahead of a trailing placeholder entry in mArrayImagesChoosed and each upload starts at
 * once. onUploadDone marks the matching entries and refreshes the grid through mHandler. The
 * publish button validates the form and copies the uploaded URLs, name, prices, count, category
 * and location into mGoodsData. publishGoods then sends that as a POST and closes the screen on
 * success. The location comes from DataManager: initData seeds it from the GPS value, and it is
 * replaced when the district picker returns.
 */
package com.welvenix.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishGoodsActivity  extends Activity implements UploadUtil.OnUploadProcessListener {

    private static int Invalid_Type = -1;

    @BindView(R.id.et_name)
    EditText m_et_name;

    @BindView(R.id.et_content)
    EditText m_et_content;

    @BindView(R.id.tv_location)
    TextView m_tv_location;


    @BindView(R.id.classify_lin)
    LinearLayout m_lin_classify;

    @BindView(R.id.tv_classify)
    TextView m_tv_classify;

    @BindView(R.id.et_deposit)
    EditText m_et_deposit;

    @BindView(R.id.et_rent)
    EditText m_et_rent;

    @BindView(R.id.et_appoint_price)
    EditText m_et_appoint_price;

    @BindView(R.id.cb_face2face)
    CheckBox m_cb_face2face;

    @BindView(R.id.cb_logistics)
    CheckBox m_cb_logistics;

    @BindView(R.id.add)
    ImageView m_add;

    @BindView(R.id.reduce)
    ImageView m_reduce;

    @BindView(R.id.num)
    TextView m_num;



    @BindView(R.id.pics_list)
    GridView mImagesRecyclerView;

    @BindView(R.id.publish)
    TextView m_publish;

    /**
     * Built over the same list instance as mArrayImagesChoosed, so changes to the list show up
     * once the adapter is notified.
     */
    PublishImagesAdpter mPublishImagesAdpter;

    /**
     * Chosen images in display order, plus one empty placeholder at the end added by initData. A
     * size of 1 therefore means no photo, and onActivityResult inserts real images at size()-1 so
     * the placeholder stays last.
     */
    List<ImagesChoosed> mArrayImagesChoosed = new ArrayList<ImagesChoosed>();

    /**
     * Reused across publish attempts. Its picture list is cleared before each fill.
     */
    GoodsData mGoodsData = new GoodsData();


    /**
     * Top-level category picked in the dialog. It stays null until a pick is made, and while it is
     * null publishing is refused.
     */
    ClassList.EntityData.Class1 mChoosedClass1 = null;

    /**
     * Request code for ChooseDistrictActivity, matched in onActivityResult.
     */
    public static int REQUEST_CODE_CHOOSE_DISTRICT = 33;

    int m_goodType = Invalid_Type;

    /**
     * Created with the no-argument constructor while the activity is built, so it runs on that
     * thread's looper. Message 200 refreshes the image grid there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    mPublishImagesAdpter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish_goods);
        // Binds the annotated fields, so it must follow setContentView; initCtrls uses these
        // fields.
        ButterKnife.bind(this);
        TextView tvTitle = (TextView)findViewById(R.id.title_text);

        tvTitle.setText(getResources().getString(R.string.publish_goods));

        ImageView return_image = (ImageView)findViewById(R.id.return_image);
        return_image.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.icon_cancel));
        // initData runs first because initCtrls builds the adapter over the list that initData
        // seeds with the placeholder.
        initData();
        initCtrls();
    }


    /**
     * Seeds the image list with the empty placeholder and clears the shared goods location, so a
     * location from an earlier session is dropped. If a GPS location is known, it becomes the
     * default.
     */
    private void initData() {

        ImagesChoosed imagechoosed1 = new ImagesChoosed("", false);

        mArrayImagesChoosed.add(imagechoosed1);

        DataManager.getInstance().setGoodsLoaction(null);

        if(DataManager.getInstance().getGoodsGPSLoaction() != null)
        {
            DataManager.getInstance().setGoodsLoaction(DataManager.getInstance().getGoodsGPSLoaction());
        }
    }


    private void initCtrls() {

        m_publish.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String strName = m_et_name.getText().toString();
                String strDescription = m_et_content.getText().toString();
                String strLocation = m_tv_location.getText().toString();

                String strDeposit = m_et_deposit.getText().toString();

                String strRent = m_et_rent.getText().toString();

                String strAppointPrice = m_et_appoint_price.getText().toString();

                String strNum = m_num.getText().toString();

                // Checks run in a fixed order and only the first failure is toasted. The count is
                // not checked here; only the plus and minus buttons change it.
                if(strName.isEmpty())
                {
                    Utility.ShowToast(PublishGoodsActivity.this,"标题一定要填写");
                }else if(mArrayImagesChoosed.size() == 1)
                {
                    // A list of size 1 holds only the placeholder, so no photo has been added.
                    Utility.ShowToast(PublishGoodsActivity.this, getString(R.string.string_no_picture));
                }else if(strLocation.isEmpty())
                {
                    Utility.ShowToast(PublishGoodsActivity.this, getString(R.string.goods_location));
                }else if(mChoosedClass1 == null)
                {
                    Utility.ShowToast(PublishGoodsActivity.this, "请选择分类");
                }else if(strDeposit.isEmpty())
                {
                    Utility.ShowToast(PublishGoodsActivity.this, "请填写押金");
                }else if(strRent.isEmpty())
                {
                    Utility.ShowToast(PublishGoodsActivity.this, "请填写租金");
                }else if(strAppointPrice.isEmpty())
                {
                    Utility.ShowToast(PublishGoodsActivity.this, "请填写预约价格");
                }
                else
                {
                    int rentPrice = Integer.parseInt(strRent);

                    int depositPrice = Integer.parseInt(strDeposit);

                    // Rent must be at least 1% of the deposit. With a deposit of 500, a rent of 4
                    // gives 400 < 500 and is rejected, while a rent of 5 gives 500 and passes.
                    if(rentPrice*100 <  depositPrice)
                    {
                        Utility.ShowToast(PublishGoodsActivity.this, "租金不得少于押金的1％");
                        // Moves the cursor to the rent field and opens the keyboard after a short
                        // delay.
                        setEditFocus(m_et_rent);
                    }
                    else
                    {

                        // Cleared first so URLs from an earlier attempt are not sent twice.
                        mGoodsData.getPpath().clear();

                        // Every entry except the trailing placeholder must have finished
                        // uploading. One pending or failed image aborts the publish with nothing
                        // sent; the URLs gathered so far stay in ppath until the next attempt
                        // clears them.
                        if(mArrayImagesChoosed.size() >= 2)
                        {
                            for(int i=0;i< mArrayImagesChoosed.size()-1;i++)
                            {
                                ImagesChoosed imagesChoosed = mArrayImagesChoosed.get(i);
                                if(!imagesChoosed.getUploadStatus().equals(ImagesChoosed.UPLOAD_SUCCEED))
                                {
                                    Utility.ShowToast(PublishGoodsActivity.this,"图片未全部上传，请上传完毕后提交");
                                    return;
                                }else
                                {
                                    mGoodsData.getPpath().add(imagesChoosed.getUrl());
                                }
                            }
                        }

                        // Copies coordinates from the shared location when one is set. Without
                        // one, mGoodsData keeps whatever coordinates it already held.
                        if(DataManager.getInstance().getGoodsLoaction() != null)
                        {
                            GoodsLoaction location = DataManager.getInstance().getGoodsLoaction();
                            mGoodsData.setAreaname(location.getAreaName());                                                       // 区域名
                            mGoodsData.setLatitude(location.getLat());
                            mGoodsData.setLongitude(location.getLon());

                        }

                        mGoodsData.setGoodsname(strName);

                        mGoodsData.setSpecification(strDescription);

                        // Replaces the area name copied above with the label shown on screen, so
                        // the visible text is what gets sent.
                        mGoodsData.setAreaname(strLocation);
                        mGoodsData.setRent_price(strRent);
                        mGoodsData.setPledge_price(strDeposit);
                        mGoodsData.setAmount(strNum);
                        mGoodsData.setStart_price(strAppointPrice);
                        // Only the top-level category id is sent.
                        mGoodsData.setClassify1id(mChoosedClass1.getClassify1id());      // 按顶级分类

                        // Reached only after every check passed and mGoodsData is fully filled in.
                        publishGoods();
                    }



                }
            }
        });


        // Lower bound of 1: at 1 a toast is shown instead of decrementing.
        m_reduce.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int num =  Integer.parseInt(m_num.getText().toString());

                if(num == 1)
                {
                    Utility.ShowToast(PublishGoodsActivity.this, "不能再少了～～");
                }else
                {
                    m_num.setText("" +(num-1));
                }
            }
        });

        // Upper bound of 999: at 999 a toast is shown instead of incrementing.
        m_add.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                int num =  Integer.parseInt(m_num.getText().toString());

                if(num == 999)
                {
                    Utility.ShowToast(PublishGoodsActivity.this, "不能再多了～～");
                }else
                {
                    m_num.setText("" +(num+1));
                }
            }
        });

        // The picker opens only when DataManager holds a class list with data; otherwise the tap
        // does nothing.
        m_lin_classify.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(DataManager.getInstance().getClassList() != null
                        && DataManager.getInstance().getClassList().getData() != null)
                {
                    final List<ClassList.EntityData.Class1> class1s = DataManager.getInstance().getClassList().getData().getClassify1();

                    String citys[] = new String[class1s.size()-1];

                    for(int i=0;i<class1s.size()-1;i++)
                    {
                        citys[i] = class1s.get(i).getTitle();
                    }

                    OptionPicker optionPicker = new OptionPicker(PublishGoodsActivity.this, citys);
                    optionPicker.setSubmitText("完成");
                    optionPicker.setTopBackgroundColor(ContextCompat.getColor(PublishGoodsActivity.this, R.color.grey5));
                    optionPicker.setSubmitTextColor(ContextCompat.getColor(PublishGoodsActivity.this, R.color.tone_color));
                    optionPicker.setCancelTextColor(ContextCompat.getColor(PublishGoodsActivity.this, R.color.text_light_grey));
                    optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(int position, String option) {
                            if(option != null)
                            {
                                m_tv_classify.setText(option);
                                // The picker position indexes class1s directly, because the titles
                                // were copied in the same order from index 0.
                                mChoosedClass1 = class1s.get(position);
                            }
                        }
                    });
                    optionPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    optionPicker.show();
                }
            }
        });

        // Shows the GPS area name as the default location label, matching the location that
        // initData set.
        if(DataManager.getInstance().getGoodsGPSLoaction() != null){

            m_tv_location.setText(DataManager.getInstance().getGoodsGPSLoaction().getAreaName());
        }


        // All three price fields get a separate watcher instance, since each watcher holds the
        // field it rewrites.
        m_et_deposit.addTextChangedListener(new CashWatcher(m_et_deposit));

        m_et_rent.addTextChangedListener(new CashWatcher(m_et_rent));

        m_et_appoint_price.addTextChangedListener(new CashWatcher(m_et_appoint_price));

        mPublishImagesAdpter = new PublishImagesAdpter(this, R.layout.item_image_with_delete, mArrayImagesChoosed, mImagesRecyclerView);
        mImagesRecyclerView.setAdapter(mPublishImagesAdpter);

        // The grid is sized from its children. A NoSuchFieldException from that call is only
        // logged, so the screen still opens.
        try {
            Utility.setGridViewHeightBasedOnChildren(mImagesRecyclerView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        handleScollViewAndEdit();
    }



    /**
     * While a finger is on the rent field, its parent is asked not to intercept touches, so the
     * gesture reaches the EditText instead of the surrounding scroll. On ACTION_UP, interception
     * is allowed again. Returning false leaves the EditText's own touch handling in place.
     */
    private void handleScollViewAndEdit()
    {
        ScrollView view = (ScrollView)findViewById(R.id.scrollView);

        m_et_rent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each Matisse path is inserted just before the placeholder and its upload starts right
        // away. The entry therefore exists before onUploadDone looks it up by path.
        if (requestCode == PublishImagesAdpter.REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            final List<String> mSelected = Matisse.obtainPathResult(data);
            for(String path:mSelected)
            {
                ImagesChoosed imagechoosed1 = new ImagesChoosed(path,true);
                mArrayImagesChoosed.add(mArrayImagesChoosed.size()-1,imagechoosed1);

                uploadImage(path);
            }

            // Hands the updated list back to the adapter so the new thumbnails show.
            mPublishImagesAdpter.setData(mArrayImagesChoosed);
        }else if(requestCode == REQUEST_CODE_CHOOSE_DISTRICT && resultCode == RESULT_OK
                && DataManager.getInstance().getGoodsLoaction()!= null)
        {
            // The district screen stores its choice in DataManager; only the label is refreshed
            // here.
            m_tv_location.setText(DataManager.getInstance().getGoodsLoaction().getAreaName());
        }
    }


    /**
     * Shows a progress dialog, then queues a Volley POST whose form fields are built from
     * mGoodsData in getParams. Both listeners close the dialog before anything else.
     */
    public void publishGoods() {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中………………");



        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {

                GlobalProcessDialog.StopProcessDialog();

                // A ret of 0 means success. Any other value shows the server's message and keeps
                // the screen open so the user can correct and retry.
                if (response.getRet() != 0) {

                    Utility.ShowToast(PublishGoodsActivity.this, response.getMessage());
                }else
                {
                    // Closes the screen, toasts success, then runs a follow-up task through
                    // NetOperation.
                    finish();

                    Utility.ShowToast(PublishGoodsActivity.this, "发布成功");

                    NetOperation.excutetask("T0002");
                }

                }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                // Uses the application context for the toast, which stays valid even if the
                // activity is gone.
                Utility.ShowToast(ApplicationController.getInstance().getContext(), VolleyErrorHelper.getMessage(error));
            }
        };

        GsonRequest<ResponseData> request = new GsonRequest<ResponseData>(Request.Method.POST, ProtocolManager.getUrl(46),
                ResponseData.class, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return ProtocolManager.publishgoodsParams(mGoodsData);
            }
        };

        ApplicationController.getInstance().addToRequestQueue(request);
    }


    /**
     * Uploads one local file to PublicDefine.IMAGE_HOST under the form key "uploadfile".
     * UploadUtil is a shared instance, so this activity registers itself as its listener before
     * each upload, and the result returns through onUploadDone keyed by the local path.
     */
    private void uploadImage(String path)
    {
        String fileKey = "uploadfile";

        UploadUtil uploadUtil = UploadUtil.getInstance();

        uploadUtil.setOnUploadProcessListener(this);

        uploadUtil.setContext(this);

        Map<String,String> params = new HashMap<String, String>();
        params.put("userId", "");
        uploadUtil.uploadFile(path, fileKey, PublicDefine.IMAGE_HOST,params);
    }



    /**
     * Upload size and progress callbacks are ignored; the grid only changes when an upload
     * finishes.
     */
    @Override
    public void initUpload(int fileSize) {

    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    /**
     * Updates every entry whose local path equals imagePath, so picking the same file twice
     * updates both entries. A responseCode of 1 stores message as the remote URL and marks
     * success; any other code marks failure. The grid refresh is posted to mHandler rather than
     * done here.
     */
    @Override
    public void onUploadDone(int responseCode, String message,String imagePath) {

        Iterator<ImagesChoosed> it = mArrayImagesChoosed.iterator();
        while (it.hasNext())
        {
            ImagesChoosed imagesChoosed = it.next();

            if(imagesChoosed.getPath().equals(imagePath))
            {
                if(responseCode ==1)
                {
                    imagesChoosed.setUrl(message);

                    imagesChoosed.setUploadStatus(ImagesChoosed.UPLOAD_SUCCEED);
                }
                else
                {
                    imagesChoosed.setUploadStatus(ImagesChoosed.UPLOAD_FAILED);
                }
            }
        }

        mHandler.sendEmptyMessage(200);
    }


    /**
     * Opens district selection at province level. The result is read back from DataManager in
     * onActivityResult.
     */
    @OnClick(R.id.tv_location)
    void chooseLocation(){
        Intent intent = new Intent(this,ChooseDistrictActivity.class);
        intent.putExtra(ChooseDistrictActivity.Level_Tag, ChooseDistrictActivity.Level_Province);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_DISTRICT);
    }




    /**
     * After 500 ms, makes the field focusable, gives it focus and forces the soft keyboard visible
     * for the window.
     */
    private void setEditFocus(EditText editText) {
        final EditText finalEditText = editText;

        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                finalEditText.setFocusable(true);
                finalEditText.setFocusableInTouchMode(true);
                finalEditText.requestFocus();
                // 主动弹出键盘
                PublishGoodsActivity.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                );

                InputMethodManager inputManager =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(m_et_rent, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
    }


    /**
     * Opens the fee explanation page in WebviewActivity, passing the page title and address as
     * extras.
     */
    @OnClick(R.id.lin_fee_explain)
    void jump2FeeExplain() {
        Intent intent = new Intent(this,WebviewActivity.class);
        intent.putExtra("Title_Text","交易及提现费率说明");
        intent.putExtra("url","http://www.rental-app.example/html/fee.html");
        startActivity(intent);
    }


    /**
     * Normalises a numeric field after each edit: "007" becomes "7", and "0" clears the field. An
     * empty field is left as it is.
     */
    private  class  CashWatcher implements TextWatcher {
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

            if (!strNum.isEmpty()) {
                int num = Integer.parseInt(strNum);

                // Detached during setText so its own rewrite does not call afterTextChanged again
                // and loop; it is reattached afterwards.
                m_editText.removeTextChangedListener(this);

                if(num == 0)
                {
                    m_editText.setText("");
                }else {
                    m_editText.setText("" + num);

                    // setText resets the cursor, so it is moved back to the end to let typing
                    // continue naturally.
                    m_editText.setSelection(m_editText.getText().toString().length());
                }
                m_editText.addTextChangedListener(this);
            }
        }
    }


}
