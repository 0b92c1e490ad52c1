/*
 * Checks the app's SQLite singleton under Robolectric. A second save of a login replaces the first
 * instead of adding a row, and the login rows can be wiped; search keywords are kept once each, in
 * insertion order.
 */
package com.welvenix.zuke.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.welvenix.zuke.datatype.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TonglarDataBaseTest {

    /**
     * Renders every userinfo row as Id/Token; in cursor order, and an empty table gives an empty
     * string, so the whole table can be compared in one assertion.
     */
    private static String storedLogins(TonglarDataBase db) {
        StringBuilder rows = new StringBuilder();
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT Id, Token FROM userinfo", null)) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append('/').append(c.getString(1)).append(';');
            }
        }
        return rows.toString();
    }

    @Test
    public void keepsOneLoginUntilCleaned() {
        TonglarDataBase db = TonglarDataBase.getInstance();
        LoginInfo.EntityData login = new LoginInfo.EntityData();
        login.setId("U1");
        login.setToken("old");
        assertTrue(db.SaveUserInfo(login));
        login.setToken("new");
        db.SaveUserInfo(login);
        // A single row holding the new token shows that the second save replaced the first; the
        // return value of that save is not checked.
        assertEquals("U1/new;", storedLogins(db));
        db.CleanUserInfo();
        assertEquals("", storedLogins(db));
    }

    @Test
    public void searchHistoryStoresEachWordOnceInOrder() {
        TonglarDataBase db = TonglarDataBase.getInstance();
        assertTrue(db.insertKeyWords("相机"));
        assertTrue(db.insertKeyWords("帐篷"));
        assertFalse(db.insertKeyWords("相机"));
        List<String> history = db.GetAllHisttory();
        assertEquals(Arrays.asList("相机", "帐篷"), history);
        // This would throw UnsupportedOperationException if the returned list were fixed-size or
        // unmodifiable.
        history.add("投影仪"); // SearchActivity adds newly stored words to this list
        db.clearHistory();
        assertTrue(db.GetAllHisttory().isEmpty());
        // After clearing, a word that was stored before counts as new again.
        assertTrue(db.insertKeyWords("相机"));
    }
}
