/*
 * Checks Utility's time helpers with the default zone forced to Asia/Shanghai, and restores the
 * original zone after each test.
 */
package com.welvenix.zuke.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class UtilityTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The rent days of an order screen: UTC wire times shown in local time, whole days between them. */
    @Test
    public void wireTimesBecomeLocalAndWholeDays() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // getCurTime, read as UTC, must be within 5 s of the system clock.
        long skew = Math.abs(utc.parse(Utility.getCurTime()).getTime() - System.currentTimeMillis());
        assertTrue("getCurTime is off by " + skew + " ms", skew < 5000);

        String begin = Utility.utc2Local_EX("2024-01-31 20:00:00");
        assertEquals("2024-02-01 04:00:00", begin);
        // begin is 2024-02-01 04:00 local time. An end one second short of 48 hours counts as 1
        // day and exactly 48 hours counts as 2, so partial days are dropped.
        assertEquals(1, Utility.getTimeDiff(begin, Utility.utc2Local_EX("2024-02-02 19:59:59")));
        assertEquals(2, Utility.getTimeDiff(begin, Utility.utc2Local_EX("2024-02-02 20:00:00")));
    }
}
