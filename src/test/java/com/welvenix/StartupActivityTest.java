/*
 * Starts the app the way the device launcher would and checks the main screen it reaches. launch
 * reads the launcher activity from the package manager, builds it, waits for the activity it
 * starts next, starts that as MainActivity and waits until the category grid has rows. The test
 * then waits for the task and province lists in DataManager and compares them with the grid and
 * the config data.
 */
package com.welvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welvenix.Activity.MainActivity;
import com.welvenix.zuke.AppTestSupport;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartupActivityTest extends AppTestSupport {

    /** Launches the app from its launcher activity and returns the main screen it opens. */
    public static MainActivity launch() throws Exception {
        // The entry class is read from the manifest rather than named, so the test follows
        // whichever activity is declared as the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<?> startup = Class.forName(launcher.getComponent().getClassName());
        Robolectric.buildActivity(startup.asSubclass(android.app.Activity.class), launcher).setup();
        // A one-element array because the lambda cannot assign a local; the waitFor condition
        // stores the started intent as it polls.
        Intent[] next = new Intent[1];
        waitFor("the splash to open the main screen", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        MainActivity main = start(MainActivity.class, next[0]);
        waitFor("the category grid", () -> ((RecyclerView) main.findViewById(R.id.main_class_grid))
                .getAdapter().getItemCount() > 0);
        return main;
    }

    @Test
    public void startOpensMainScreenWithTasksProvincesAndCategories() throws Exception {
        MainActivity main = launch();
        waitFor("the task list", () -> DataManager.getInstance().getTasks() != null);
        waitFor("the province list", () -> DataManager.getInstance().getProvinceList() != null);
        assertEquals(5, DataManager.getInstance().getTasks().size());
        assertTrue(DataManager.getInstance().getProvinceList().size() >= 3);
        // The grid shows one cell per first-level category, so its item count must equal the size
        // of getClassify1.
        assertEquals(DataManager.getInstance().getClassList().getData().getClassify1().size(),
                ((RecyclerView) main.findViewById(R.id.main_class_grid)).getAdapter().getItemCount());
        assertNotNull(DataManager.getInstance().getConfigData());
    }
}
