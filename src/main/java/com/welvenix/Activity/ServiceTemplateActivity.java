/*
 * Lets the user pick a service template from a two-level category list and returns it to the
 * caller. The category tree is fetched from protocol URL 7 once and cached in DataManager; later
 * visits build the lists straight from the cache. initData turns the second-level categories into
 * titles. initCtrls then shows those titles in a horizontal list above a vertical list of the
 * selected category's third-level items. Tapping a third-level item stores it in DataManager as
 * the selected template, sets RESULT_OK and finishes.
 */
package com.welvenix.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.listadpter.SecondClassAdpter;
import com.welvenix.zuke.listadpter.ThirdClassAdpter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceTemplateActivity extends Activity {
    @BindView(R.id.second_level) RecyclerView m2ndRecyclerView;
    @BindView(R.id.third_level) RecyclerView m3rdRecyclerView;
    SecondClassAdpter mSecondClassAdpter;
    ThirdClassAdpter mThirdClassAdpter;
    /**
     * Titles of mClass2s in the same order, so a position in the top list indexes mClass2s
     * directly.
     */
    List<String> mSecondClassDatas;
    List<ClassList.EntityData.Class2> mClass2s;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_service_template);
        ButterKnife.bind(this);

        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        tvTitle.setText("服务模版");
        // Without a cached list, the screen stays empty until the request returns. initData must
        // run before initCtrls because the controls read both lists it fills.
        if (DataManager.getInstance().getClassList() == null) {
            getAllClass();
        } else {
            initData();
            initCtrls();
        }
    }

    private void getAllClass() {
        GlobalProcessDialog.ShowProcessDialogNoThread(this, "数据加载中…………");
        Response.Listener<ClassList> responseListener = new Response.Listener<ClassList>() {
            @Override
            public void onResponse(ClassList response) {
                GlobalProcessDialog.StopProcessDialog();

                // Lists are built only when ret is 0 (success) and data is present. Otherwise the
                // dialog closes and the screen stays empty.
                if (response.getRet() == 0 && response.getData() != null) {
                    DataManager.getInstance().setClassList(response);
                    initData();
                    initCtrls();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(ServiceTemplateActivity.this,VolleyErrorHelper.getMessage(error));
            }
        };

        GsonRequest<ClassList> logGsonRequest = new GsonRequest<ClassList>(
                Request.Method.POST, ProtocolManager.getUrl(7), ClassList.class,
                responseListener, errorListener);

        ApplicationController.getInstance().addToRequestQueue(logGsonRequest);
    }

    private void initCtrls() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        m3rdRecyclerView.setLayoutManager(manager1);
        // Starts with the items of the first category, matching setSelectedAndRefresh(0) below;
        // this needs at least one second-level category.
        mThirdClassAdpter = new ThirdClassAdpter(R.layout.item_third_level, mClass2s.get(0).getClassify3());
        mThirdClassAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the category currently selected in the top list, since
                // position indexes the third-level list that this category filled.
                setResult(RESULT_OK);
                int selectedPos = mSecondClassAdpter.getSelected();
                DataManager.getInstance().setSelectedThirdClass(mClass2s.get(selectedPos).getClassify3().get(position));
                finish();
            }
        });
        m3rdRecyclerView.setAdapter(mThirdClassAdpter);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        m2ndRecyclerView.setLayoutManager(manager);
        mSecondClassAdpter = new SecondClassAdpter(R.layout.item_second_level, mSecondClassDatas);
        mSecondClassAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped category and swaps the lower list to its items.
                mSecondClassAdpter.setSelectedAndRefresh(position);
                mThirdClassAdpter.setNewData(mClass2s.get(position).getClassify3());
            }
        });
        mSecondClassAdpter.setSelectedAndRefresh(0);
        m2ndRecyclerView.setAdapter(mSecondClassAdpter);
    }

    /**
     * Rebuilds the title list from the cached ClassList on each call.
     */
    private void initData() {
        mSecondClassDatas = new ArrayList<>();
        mClass2s  = DataManager.getInstance().getClassList().getData().GetClass2();
        for (ClassList.EntityData.Class2 class2 : mClass2s) {
            mSecondClassDatas.add(class2.getTitle());
        }
    }
}
