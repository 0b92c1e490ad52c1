/*
 * Robolectric tests of the district picker as the publish-goods screen opens it. One test drills
 * province, city and county through chained activity starts and passes RESULT_OK back up by hand
 * to each level. Another uses the header to take the device's located place, and a third shows
 * that a refused permission or a failed fix keeps the picker open with a toast. Each test then
 * reads the place text on the publish screen and the coordinates DataManager holds. The static
 * helpers find rows by the text of tv_location_name, so the tests depend only on row labels and
 * not on their positions.
 */
package com.welvenix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.GoodsLoaction;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChooseDistrictActivityTest extends AppTestSupport {

    /**
     * Clears the position or error a test set through AMapLocationClient, so the next test starts
     * from the default.
     */
    @After
    public void deviceBackToDefault() {
        AMapLocationClient.resetDevicePosition();
    }

    /**
     * Only laid-out children are seen. Children without tv_location_name are skipped, so the list
     * holds just the named rows.
     */
    static List<String> rows(ChooseDistrictActivity screen) {
        RecyclerView list = screen.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_location_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Fails the test when no visible row has exactly that name.
     */
    static void tapRow(ChooseDistrictActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_location_name);
            if (row != null && row.getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        fail("no row " + name);
    }

    /**
     * The click goes to the parent of tv_location, the container that reacts to header taps.
     */
    static void tapHeader(ChooseDistrictActivity screen) {
        ((View) screen.findViewById(R.id.tv_location).getParent()).performClick();
    }

    /** Opens the district picker from the publish screen's location field; returns the request. */
    static Intent openFrom(Activity screen) {
        screen.findViewById(R.id.tv_location).performClick();
        // The intent the publish screen started is returned so the test can build the picker from
        // it.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void provinceCityAndCountyGiveThePublishScreenThePlaceAndItsCentre() {
        PublishGoodsActivity publish = start(PublishGoodsActivity.class);
        Intent toProvinces = openFrom(publish);
        ChooseDistrictActivity provinces = start(ChooseDistrictActivity.class, toProvinces);
        assertEquals("选择地区", text(provinces, R.id.title_text));
        assertEquals(Arrays.asList("北京", "湖北", "上海"), rows(provinces));
        tapRow(provinces, "湖北");
        Intent toCities = shadowOf(provinces).getNextStartedActivity();
        ChooseDistrictActivity cities = start(ChooseDistrictActivity.class, toCities);
        assertEquals(Arrays.asList("武汉"), rows(cities));
        tapRow(cities, "武汉");
        Intent toCounties = shadowOf(cities).getNextStartedActivity();
        // the process is killed with the counties open, and the system restores them
        Bundle saved = new Bundle();
        Robolectric.buildActivity(ChooseDistrictActivity.class, toCounties).setup().saveInstanceState(saved);
        // With the statics cleared, the county list can only come from the saved Bundle and the
        // intent, not from state left by the earlier levels.
        ChooseDistrictActivity.choosedProvince = ChooseDistrictActivity.choosedCity = -1;
        ChooseDistrictActivity counties = Robolectric.buildActivity(ChooseDistrictActivity.class, toCounties).setup(saved).get();
        assertEquals(Arrays.asList("江汉", "武昌", "洪山"), rows(counties));
        tapRow(counties, "洪山");
        // The county tap finishes the picker only after an asynchronous district search, so the
        // test polls.
        waitFor("the district search", counties::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(counties).getResultCode());
        // Each level is handed the result by hand and is expected to finish in turn once it gets
        // RESULT_OK.
        shadowOf(cities).receiveResult(toCounties, Activity.RESULT_OK, null);
        assertTrue(cities.isFinishing());
        shadowOf(provinces).receiveResult(toCities, Activity.RESULT_OK, null);
        assertTrue(provinces.isFinishing());
        shadowOf(publish).receiveResult(toProvinces, Activity.RESULT_OK, null);
        assertEquals("湖北武汉洪山", text(publish, R.id.tv_location));
        GoodsLoaction place = DataManager.getInstance().getGoodsLoaction();
        // The coordinates are stored as strings and parsed here before comparing.
        assertEquals(30.50, Double.parseDouble(place.getLat()), 1e-9);
        assertEquals(114.34, Double.parseDouble(place.getLon()), 1e-9);
    }

    @Test
    public void theHeaderLocatesTheDeviceAndOffersThatPlaceNextTime() {
        // Permissions are granted before the header is tapped, so locating can proceed without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDevicePosition(31.22, 121.54, "上海市", "上海市", "浦东新区");
        PublishGoodsActivity publish = start(PublishGoodsActivity.class);
        Intent toProvinces = openFrom(publish);
        ChooseDistrictActivity provinces = start(ChooseDistrictActivity.class, toProvinces);
        // The header text starts empty when no place has been located before.
        assertEquals("", text(provinces, R.id.tv_location));
        tapHeader(provinces);
        waitFor("the location", provinces::isFinishing);
        shadowOf(publish).receiveResult(toProvinces, Activity.RESULT_OK, null);
        assertEquals("上海市上海市浦东新区", text(publish, R.id.tv_location));
        assertEquals("31.22", DataManager.getInstance().getGoodsLoaction().getLat());

        // The next publish screen starts from the located place, and the picker's header offers it.
        AMapLocationClient.setDeviceError(12, "定位失败");
        PublishGoodsActivity again = start(PublishGoodsActivity.class);
        assertEquals("上海市上海市浦东新区", text(again, R.id.tv_location));
        ChooseDistrictActivity offered = start(ChooseDistrictActivity.class, openFrom(again));
        assertEquals("上海市上海市浦东新区", text(offered, R.id.tv_location));
        tapHeader(offered);
        // No wait is needed: taking the offered place finishes the picker at once.
        assertTrue(offered.isFinishing());
        assertEquals("121.54", DataManager.getInstance().getGoodsLoaction().getLon());
    }

    @Test
    public void aRefusedPermissionOrAFailedFixLeavesThePickerOpenWithAMessage() {
        // Built directly at Level_Tag 1 with no permission granted, so the first header tap meets
        // a refusal.
        ActivityController<ChooseDistrictActivity> controller = Robolectric.buildActivity(ChooseDistrictActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseDistrictActivity.class).putExtra("Level_Tag", 1)).setup();
        ChooseDistrictActivity provinces = controller.get();
        tapHeader(provinces);
        waitForToast("权限被拒绝，请在设置中允许相关权限");
        assertFalse(provinces.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AMapLocationClient.setDeviceError(12, "缺少定位权限");
        ShadowToast.reset();
        tapHeader(provinces);
        waitForToast("缺少定位权限");
        assertFalse(provinces.isFinishing());
        // A failed fix leaves DataManager without a stored place.
        assertEquals(null, DataManager.getInstance().getGoodsLoaction());

        // the failing location goes on only while the picker is open
        controller.pause().stop().destroy();
        ShadowToast.reset();
        // Five seconds of main-looper time pass after destroy; no toast in that time shows that
        // retries stopped with the picker.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
