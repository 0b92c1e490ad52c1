/*
 * Runs a three-level province, city and county picker, or a one-tap device location, and stores
 * the chosen place with its coordinates in DataManager. Each level is a new instance of this same
 * activity, started with the next level in its intent. The picks made so far live in static index
 * fields, which later levels read to find their list in the province tree loaded from the
 * city.json asset. Picking a county runs an asynchronous district search for its coordinates,
 * while the header row uses a location fix or reuses the last one. On success each level finishes
 * with RESULT_OK, and its parent forwards that up through onActivityResult, so the whole stack of
 * levels closes.
 */
package com.welvenix.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.GoodsLoaction;
import com.welvenix.zuke.listadpter.LocationAdpter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseDistrictActivity extends Activity {
    /**
     * These are the level values carried in the Level_Tag extra. The first screen must be opened
     * with Level_Province, because the default of 0 matches no level and getCityList then returns
     * an empty list.
     */
    final static int Level_Province = 1;
    final static int Level_City = 2;
    final  static int Level_District = 3;
    /**
     * The pick indexes are static, so every instance in the chain shares them. The province screen
     * writes choosedProvince, and the city and county screens read it to index into the tree. A
     * value of -1 means no pick has been made yet.
     */
    static  int choosedProvince = -1;
    static  int choosedCity = -1;
    public final static String Level_Tag = "Level_Tag";
    private int  mLevel=-1;
    /**
     * Holds the index of the county tapped at the district level. The search listener reads it
     * back to build the area name.
     */
    static int choosedArea = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // A level restored after the process was killed takes back the picks it was opened with.
        if (savedInstanceState != null) {
            // Static fields start again at -1 in a new process, so the saved values are put back
            // before getCityList indexes the tree with them.
            choosedProvince = savedInstanceState.getInt("choosedProvince");
            choosedCity = savedInstanceState.getInt("choosedCity");
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_recycleview);
        ((TextView)findViewById(R.id.title_text)).setText(R.string.string_loaction);
        //获取地区数据
        if (DataManager.getInstance().getProvinceList() == null) {
            // Loads the whole province/city/county tree from the bundled city.json asset once per
            // process and caches it in DataManager. StartupActivity runs the same null-checked
            // load on a background thread, so whichever runs first fills the cache.
            ArrayList<Province> data = new ArrayList<>();
            String json = null;
            try {
                json = ConvertUtils.toString(getAssets().open("city.json"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // fastjson maps each top-level array element to a Province, including its nested
            // cities and counties, which getCities and getCounties later return.
            data.addAll(JSON.parseArray(json, Province.class));
            DataManager.getInstance().setProvinceList(data);
        }

        // The level must be read before initCtrls, because getCityList uses it to choose which
        // list to show.
        mLevel = getIntent().getIntExtra(Level_Tag, 0);

        initCtrls();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These picks are saved so that a level rebuilt after process death can still find its
        // parent's choices (see onCreate).
        outState.putInt("choosedProvince", choosedProvince);
        outState.putInt("choosedCity", choosedCity);
    }

    @Override
    protected void onDestroy() {
        // The client goes on locating until it is stopped.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        super.onDestroy();
    }

    /**
     * Builds the list for the current level beneath a header row that offers the device location.
     * The header shows the last GPS area name when one is cached.
     */
    private void initCtrls(){

        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.list);


        final View headview = getLayoutInflater().inflate(R.layout.item_location_head, (ViewGroup) recyclerView.getParent(), false);

        // Returning true from onRequestChildFocus tells RecyclerView the focus request is handled,
        // so it does not scroll a row into view when a child takes focus.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                return true;
            }
        };

        recyclerView.setLayoutManager(manager);
        final LocationAdpter adapter = new LocationAdpter(R.layout.item_location);
        adapter.addHeaderView(headview);
        if (DataManager.getInstance().getProvinceList() != null) {
            List<String> strList = getCityList();
            adapter.setNewData(strList);
        }
        if( DataManager.getInstance().getGoodsGPSLoaction() != null){
            TextView tv_location = ((TextView)headview.findViewById(R.id.tv_location));
            tv_location.setText(DataManager.getInstance().getGoodsGPSLoaction().getAreaName());
        }
        // The header's label decides its action. An empty label means no fix is cached, so a new
        // location run starts. Otherwise the cached GPS place becomes the chosen place and the
        // activity returns at once, with no new fix.
        headview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //定位
                TextView tv_location = ((TextView)headview.findViewById(R.id.tv_location));
                if(tv_location.getText().toString().isEmpty()){
                    //定位
                    initMap();
                }
                else
                {
                    DataManager.getInstance().setGoodsLoaction(DataManager.getInstance().getGoodsGPSLoaction());
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A province or city tap records its index in the shared static and opens the next
                // level; a county tap resolves coordinates here instead. Example: tapping the
                // third province sets choosedProvince to 2 and starts a screen at Level_City.
                int nextLevel = -1;
                if(mLevel == Level_Province) {
                    nextLevel = Level_City;
                    choosedProvince = position;
                }
                else
                if(mLevel == Level_City) {
                    nextLevel = Level_District;
                    choosedCity = position;
                }

               if(mLevel == Level_District) {
                   choosedArea = position;

                    // The progress dialog stays up until onDistrictSearched stops it, on either
                    // the empty or the found branch.
                    GlobalProcessDialog.ShowProcessDialogNoThread(ChooseDistrictActivity.this, "数据加载中…………");
                    //地址转换为经纬度
                    Province province = DataManager.getInstance().getProvinceList().get(choosedProvince);
                    City city = province.getCities().get(choosedCity);
                    County county = city.getCounties().get(choosedArea);


                    //根据地址搜索经纬度

                    final DistrictSearch  districtSearch = new DistrictSearch(ChooseDistrictActivity.this);

                    // The county's area code is the keyword, since a county name alone may belong
                    // to several cities. The full province/city/county name is built later from
                    // the stored indexes.
                    DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                    districtSearchQuery.setKeywords(county.getAreaId());
                    districtSearchQuery.setShowBoundary(false);
                    districtSearch.setQuery(districtSearchQuery);
                    districtSearchQuery.setShowChild(true);
                    districtSearch.setOnDistrictSearchListener(onDistrictSearchListener);
                    // The search runs asynchronously, and its result arrives in
                    // onDistrictSearched.
                    districtSearch.searchDistrictAnsy();
                }
                else {
                    // The child level reports back through onActivityResult with this same request
                    // code.
                    Intent intent = new Intent(ChooseDistrictActivity.this, ChooseDistrictActivity.class);
                    intent.putExtra(Level_Tag,nextLevel);
                    startActivityForResult(intent,PublishGoodsActivity.REQUEST_CODE_CHOOSE_DISTRICT);
                }

            }
        });

    }

    /**
     * Handles the county coordinate lookup. The center of the first matching district supplies the
     * latitude and longitude, stored as strings. The display name comes from the cached tree via
     * getFullName with the stored city and county indexes, not from the search result.
     */
    DistrictSearch.OnDistrictSearchListener onDistrictSearchListener = new DistrictSearch.OnDistrictSearchListener() {

        @Override
        public void onDistrictSearched(DistrictResult districtResult) {

            //解析result获取坐标信息
            if (districtResult.getDistrict().size() == 0) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast("没有获取到经纬度信息！");

            }
            else {
                DistrictItem districtItem = districtResult.getDistrict().get(0);
                GoodsLoaction goodsLocation = new GoodsLoaction();
                Province province = DataManager.getInstance().getProvinceList().get(choosedProvince);
                String addr = province.getFullName(choosedCity,choosedArea);
                goodsLocation.setAreaName(addr);
                goodsLocation.setLat(districtItem.getCenter().getLatitude()+"");
                goodsLocation.setLon(districtItem.getCenter().getLongitude()+"");
                DataManager.getInstance().setGoodsLoaction(goodsLocation);
                GlobalProcessDialog.StopProcessDialog();
                // RESULT_OK makes the city screen and then the province screen finish too, through
                // their onActivityResult.
                setResult(RESULT_OK);
                finish();
            }

        }
    };

    /**
     * The client is kept as a field so that onDestroy and a repeat call to initMap can stop one
     * that is still running.
     */
    public AMapLocationClient mlocationClient;
    /**
     * Asks for both location permissions. RxPermissions emits one Boolean for the request, which
     * is true only when all of them are granted.
     */
    void initMap() {

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(aBoolean == false){
                            Utility.ShowToast(ChooseDistrictActivity.this,getString(R.string.permission_request_denied));
                        }
                        else
                        {
                            //定位
                            GlobalProcessDialog.ShowProcessDialogNoThread(ChooseDistrictActivity.this, "数据加载中…………");

                            //初始化定位
                            if (mlocationClient != null) {
                                // Stops any earlier client before it is replaced, so two clients
                                // never report into the same listener.
                                mlocationClient.stopLocation();
                            }
                            mlocationClient = new AMapLocationClient(ChooseDistrictActivity.this);
                            mLocationOption = new AMapLocationClientOption();

                            mlocationClient.setLocationListener(mAMapLocationListener);
                            //设置为高精度定位模式
                            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                            // The 2000 ms interval sets the retry pace while no fix has arrived; a
                            // successful fix raises it to 600000 ms before stopping the client.
                            mLocationOption.setInterval(2000);
                                                    //给定位客户端对象设置定位参数
                            mlocationClient.setLocationOption(mLocationOption);
                            //启动定位
                            mlocationClient.startLocation();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //定位参数
    public AMapLocationClientOption mLocationOption = null;
    //声明定位回调监听器
    AMapLocationListener mAMapLocationListener = new AMapLocationListener(){
        // Every callback hides the dialog. The first fix with error code 0 is stored as the chosen
        // place and ends the screen with RESULT_OK.
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            GlobalProcessDialog.StopProcessDialog();
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容
                    amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见官方定位类型表
                    amapLocation.getLatitude();//获取纬度
                    amapLocation.getLongitude();//获取经度
                    amapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date(amapLocation.getTime());
                    df.format(date);//定位时间
                       //设置扫描间隔
                    mLocationOption.setInterval(600000);
                    //给定位客户端对象设置定位参数
                    mlocationClient.setLocationOption(mLocationOption);
                    // The area name joins province, city and district with no separator. Example:
                    // Guangdong, Shenzhen and Nanshan give GuangdongShenzhenNanshan.
                    String araeName = amapLocation.getProvince()+amapLocation.getCity()+amapLocation.getDistrict();
                    GoodsLoaction goodsLoaction = new GoodsLoaction(""+amapLocation.getLatitude(),""+amapLocation.getLongitude(),araeName);
                    // The same place is stored as the GPS place, which the header shows and reuses
                    // next time, and as the chosen place.
                    DataManager.getInstance().setGoodsGPSLoaction(goodsLoaction);
                    DataManager.getInstance().setGoodsLoaction(goodsLoaction);
                    // finish only schedules the close, so the client can still be stopped on the
                    // following line.
                    setResult(RESULT_OK);
                    finish();
                    // 立即停止定位
                    mlocationClient.stopLocation();

                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // On failure the client is not stopped, so further callbacks keep arriving at
                    // the 2000 ms interval until a fix or the screen closes.
                    Utility.ShowToast(amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Returns the display names for the current level: every province, the cities of
     * choosedProvince, or the counties of choosedCity within that province. Any other level yields
     * an empty list. Example: at Level_City with choosedProvince 0, it lists the first province's
     * cities.
     */
    List<String> getCityList() {
        List<Province> provinceList = DataManager.getInstance().getProvinceList();
        List<String> result = new ArrayList<String>();
        if(mLevel == Level_Province) {
           for(Province item:provinceList){
               result.add(item.getAreaName());
           }
        }
       else  if(mLevel == Level_City) {
            Province province = provinceList.get(choosedProvince);
          List<City>  cityList = province.getCities();
          for(City item:cityList){
              result.add(item.getAreaName());
          }
       }
       else if(mLevel == Level_District) {
            Province province = provinceList.get(choosedProvince);
           List<City>  cityList = province.getCities();
           City city = cityList.get(choosedCity);
           List<County> countyList = city.getCounties();
            for(County item:countyList){
              result.add(item.getAreaName());
            }
        }
        return result;
    }

    /**
     * Passes a child's success up the chain: a finished county pick closes this level too with
     * RESULT_OK. A cancelled child leaves this level open for another pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == PublishGoodsActivity.REQUEST_CODE_CHOOSE_DISTRICT){
            setResult(RESULT_OK);
            finish();
        }
    }
}
