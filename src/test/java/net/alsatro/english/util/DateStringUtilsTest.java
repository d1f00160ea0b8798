/*
 * Checks the news grid's relative labels: ago gives a Unix time in seconds that many seconds
 * before now, and each label names only the largest whole unit and drops the rest, so 5 minutes 5
 * seconds reads as 5 minutes.
 */
package net.alsatro.english.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import net.alsatro.english.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateStringUtilsTest {

    private String ago(long seconds) {
        Context context = AppHost.app();
        return DateStringUtils.getFormattedDateForNewsGrid(context, System.currentTimeMillis() / 1000 - seconds);
    }

    @Test
    public void gridTimeIsRelativeInTheLargestWholeUnit() {
        assertEquals("prije 5 minuta", ago(5 * 60 + 5));
        assertEquals("prije 3 dana", ago(3 * 86400 + 60));
        assertEquals("prije 1 sedmicu", ago(7 * 86400 + 60));
        assertEquals("prije 2 mjeseca", ago(61 * 86400L));
    }
}
