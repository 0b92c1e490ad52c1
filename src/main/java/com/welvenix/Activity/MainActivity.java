package com.welvenix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvenix.fragment.FragmentGift;
import com.welvenix.fragment.FragmentMe;
import com.welvenix.fragment.FragmentMessage;
import com.welvenix.fragmenthomepage.ClassifyActivity;
import com.welvenix.fragmenthomepage.SearchActivity;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ClassList;
import com.welvenix.zuke.datatype.ConfigData;
import com.welvenix.zuke.listadpter.FunctionAdpter;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GsonRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen. The home part (search and publish entries, the category grid filled by
 * getallclass) and the gift, message and me tabs share one container and are switched by the
 * bottom bar. Each tab fragment is added once, when first shown, and then only shown or hidden,
 * because FragmentMessage's view holds the chat list <fragment> and may be created only once.
 * The message tab lists the user's own notices, so it needs a login, and after a logout it is made
 * again, with a new chat list, when it is next shown.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private static final String[] TAB_TAGS = {"home", "gift", "message", "me"};

    View mHomeView;
    TextView[] mTabTextViews;
    FunctionAdpter mFunctionAdpter;
    boolean mLoggedOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        mHomeView = findViewById(R.id.main_home);
        findViewById(R.id.main_search).setOnClickListener(this);
        findViewById(R.id.main_publish_goods).setOnClickListener(this);
        findViewById(R.id.main_publish_service).setOnClickListener(this);

        RecyclerView classRecyclerView = (RecyclerView) findViewById(R.id.main_class_grid);
        classRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mFunctionAdpter = new FunctionAdpter(R.layout.ui_item_function, null);
        mFunctionAdpter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassList.EntityData.Class1 class1 = mFunctionAdpter.getData().get(position);
                DataManager.getInstance().setClass1(class1);
                Intent intent = new Intent(MainActivity.this, ClassifyActivity.class);
                intent.putExtra("TITLE_TEXT", class1.getTitle());
                startActivity(intent);
            }
        });
        classRecyclerView.setAdapter(mFunctionAdpter);

        mTabTextViews = new TextView[]{(TextView) findViewById(R.id.main_tab_home),
                (TextView) findViewById(R.id.main_tab_gift),
                (TextView) findViewById(R.id.main_tab_message),
                (TextView) findViewById(R.id.main_tab_me)};
        for (TextView tabTextView : mTabTextViews) {
            tabTextView.setOnClickListener(this);
        }
        showTab(0);

        getConfig();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** SettingsActivity posts true after a logout. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(Boolean loggedOut) {
        mLoggedOut = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.main_publish_goods:
            case R.id.main_publish_service:
                // Publishing sends the user's token, so it needs a login first.
                if (DataManager.getInstance().IsLogin()) {
                    startActivity(new Intent(this, v.getId() == R.id.main_publish_goods
                            ? PublishGoodsActivity.class : PublishServiceActivity.class));
                } else {
                    Utility.Jump2Login(this);
                }
                break;
            default:
                for (int i = 0; i < mTabTextViews.length; i++) {
                    if (mTabTextViews[i] == v) {
                        if (i == 2 && !DataManager.getInstance().IsLogin()) {
                            Utility.Jump2Login(this);
                        } else {
                            showTab(i);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows tab index (0 home, 1 gift, 2 message, 3 me) and hides the others.
     */
    private void showTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment message = fragmentManager.findFragmentByTag(TAB_TAGS[2]);
        if (index == 2 && mLoggedOut) {
            if (message != null) {
                fragmentManager.beginTransaction().remove(message)
                        .remove(fragmentManager.findFragmentById(R.id.conversationlist)).commitNow();
            }
            mLoggedOut = false;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 1; i < TAB_TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, newTabFragment(i), TAB_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
        mHomeView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < mTabTextViews.length; i++) {
            mTabTextViews[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.ui_tone : R.color.ui_text_grey));
        }
    }

    private Fragment newTabFragment(int index) {
        if (index == 1) {
            return new FragmentGift();
        } else if (index == 2) {
            return new FragmentMessage();
        }
        return new FragmentMe();
    }

    private void getAllClass() {
        Response.Listener<ClassList> listener = new Response.Listener<ClassList>() {
            @Override
            public void onResponse(ClassList response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    DataManager.getInstance().setClassList(response);
                    mFunctionAdpter.setNewData(response.getData().getClassify1());
                }
            }
        };

        GsonRequest<ClassList> classRequest = new GsonRequest<ClassList>(Request.Method.POST, ProtocolManager.getUrl(7),
                ClassList.class, listener, ApplicationController.getInstance().getErrorListener());

        ApplicationController.getInstance().addToRequestQueue(classRequest);
    }

    private void getConfig() {
        Response.Listener<ConfigData> listener = new Response.Listener<ConfigData>() {
            @Override
            public void onResponse(ConfigData response) {
                if (response.getRet() == 0 && response.getData() != null) {
                    DataManager.getInstance().setConfigData(response.getData());
                    // The grid fills only now: ClassifyActivity, opened by a tap, reads the config.
                    getAllClass();
                }
            }
        };

        GsonRequest<ConfigData> configRequest = new GsonRequest<ConfigData>(Request.Method.POST, ProtocolManager.getUrl(41),
                ConfigData.class, listener, ApplicationController.getInstance().getErrorListener());

        ApplicationController.getInstance().addToRequestQueue(configRequest);
    }
}
