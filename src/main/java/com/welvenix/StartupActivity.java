/*
 * Shows a splash screen for 1500 ms and then opens MainActivity. During the wait it records the
 * screen size in DataManager, starts a task-info request through NetOperation, and loads the
 * province tree from city.json on a background thread. The timer fires on its own thread whether
 * or not the request or the province load has finished, and the splash finishes itself after
 * starting MainActivity.
 */
package com.welvenix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.util.ConvertUtils;

import com.alibaba.fastjson.JSON;
import com.welvenix.Activity.MainActivity;
import com.welvenix.zuke.Protocol.NetOperation;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.volleyHelper.ApplicationController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StartupActivity extends Activity {

    int TIME_TO_SLEEP = 1500;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_startup);
        //保存屏幕尺寸
        WindowManager wm = this.getWindowManager();
        // The default display's width and height, in pixels, are stored in DataManager for other
        // screens to read.
        int width = wm.getDefaultDisplay().getWidth();
        DataManager.getInstance().setWindowWidth(width);
        int height = wm.getDefaultDisplay().getHeight();
        DataManager.getInstance().setWindowHeight(height);
        ApplicationController.getInstance().setContext(this);
        getHttpData();
        final Timer timer = new Timer();
        final TimerTask task = new TimerTask() {

            public void run() {
                // The one task is done, so the timer's thread ends.
                timer.cancel();
                Intent intent = new Intent(StartupActivity.this, MainActivity.class);
                StartupActivity.this.startActivity(intent);
                StartupActivity.this.finish();
            }
        };
        // Timer runs the task on its own background thread, so startActivity and finish are called
        // from there after 1500 ms.
        timer.schedule(task, TIME_TO_SLEEP);
        initProvinceList();

    }

    void getHttpData()
    {
        NetOperation.getTaskInfo();
    }

    /**
     * Runs the same null-checked load as ChooseDistrictActivity, but off the main thread so
     * parsing the asset does not delay the splash. If the picker opens before this thread sets the
     * list, it loads the tree itself.
     */
    void initProvinceList(){
        Thread  getDataThread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                if (DataManager.getInstance().getProvinceList() == null) {
                    ArrayList<Province> data = new ArrayList<>();
                    String json = null;
                    try {
                        json = ConvertUtils.toString(getAssets().open("city.json"));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    data.addAll(JSON.parseArray(json, Province.class));
                    DataManager.getInstance().setProvinceList(data);
                }

            }
        });
        getDataThread.start();
    }


}
