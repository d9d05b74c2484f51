/*
 * Checks pure rules with values around their thresholds: DateUtils.getShortTime and getDate,
 * DataCleanManager.getFormatSize, and StringUtils.checkCellphone. Only the date test reads the
 * clock; each of the others works only from its argument.
 */
package cn.torlato.tbk.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the settings, lists and sign-in rest on: relative dates, cache sizes as text, mobile numbers. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    private static final long MINUTE = 60_000L;

    @Test
    public void shortTimeIsRelativeUnderThirtyDaysThenTheDate() {
        // Each offset stays about a second inside its band, so the time between this read and the
        // call must stay under that margin.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.getShortTime(now - 59_000));
        assertEquals("1分钟前", DateUtils.getShortTime(now - MINUTE));
        // 60 minutes less one second is still in minutes, rounded down to 59.
        assertEquals("59分钟前", DateUtils.getShortTime(now - 60 * MINUTE + 1000));
        // 200 minutes is 3 h 20 min, so hours are rounded down.
        assertEquals("3小时前", DateUtils.getShortTime(now - 200 * MINUTE));
        // 30 days less one second still counts as 29 days; older times use the date form.
        assertEquals("29天前", DateUtils.getShortTime(now - 30 * 1440 * MINUTE + 1000));

        Calendar day = Calendar.getInstance();
        // Seconds keep the current value, but neither format shows them.
        day.set(2018, Calendar.MAY, 20, 8, 5);
        assertEquals("2018-05-20", DateUtils.getShortTime(day.getTimeInMillis()));
        assertEquals("2018-05-20 08:05", DateUtils.getDate(day.getTimeInMillis()));
    }

    @Test
    public void formatSizeGivesTheLargestUnitWithTwoDecimals() {
        assertEquals("0K", DataCleanManager.getFormatSize(0));
        // Anything under 1024 bytes, 1023 included, gives "0K" with no decimals.
        assertEquals("0K", DataCleanManager.getFormatSize(1023));
        assertEquals("1.00KB", DataCleanManager.getFormatSize(1024));
        assertEquals("1.50KB", DataCleanManager.getFormatSize(1536));
        // 1024 × 1023 bytes is still under 1 MB, so it stays in KB as 1023.00.
        assertEquals("1023.00KB", DataCleanManager.getFormatSize(1024 * 1023));
        assertEquals("1.00MB", DataCleanManager.getFormatSize(1024 * 1024));
        assertEquals("3.50GB", DataCleanManager.getFormatSize(3.5 * 1024 * 1024 * 1024));
    }

    @Test
    public void cellphoneIsElevenDigitsFrom13To19() {
        for (String ok : new String[]{"13812345678", "15000000000", "19912345678"}) {
            assertTrue(ok, StringUtils.checkCellphone(ok));
        }
        // Refused cases: null, empty, second digit 2, ten digits, twelve digits, a letter, and a
        // leading country code.
        for (String bad : new String[]{null, "", "12812345678", "1381234567", "138123456789", "1381234567a", "+8613812345678"}) {
            assertFalse(bad, StringUtils.checkCellphone(bad));
        }
    }
}
