/*
 * Robolectric tests of App's settings, notice and record storage, run against the application
 * Robolectric builds fresh for each test, so preferences start empty.
 */
package chen.xiaowu.redbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import chen.xiaowu.redbag.model.NodeItem;
import chen.xiaowu.redbag.model.RedBagInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void settingsAreSavedAsJsonAndLoadedBack() {
        App app = App.getInstance();
        app.getSettings().setAutoGrab(false);
        app.saveSettings();
        // Reads the raw stored value to check the JSON field name, which ties the stored format to
        // Settings2's field names.
        String stored = app.getSharedPreferences("Share_Money", Context.MODE_PRIVATE).getString("setting", "");
        assertTrue(stored, stored.contains("\"autoGrab\":false"));
        app.loadSettings();
        assertFalse(app.getSettings().isAutoGrab());
    }

    @Test
    public void settingsFallBackToDefaultsWhenNothingOrGarbageIsStored() {
        App app = App.getInstance();
        assertTrue(app.getSettings().isAutoGrab());
        // A truncated JSON string is expected to leave the defaults, so autoGrab stays true.
        app.getSharedPreferences("Share_Money", Context.MODE_PRIVATE).edit().putString("setting", "{autoGrab:").commit();
        app.loadSettings();
        assertTrue(app.getSettings().isAutoGrab());
    }

    @Test
    public void addNoticeRefusesARepeatedTextAndDropsTheOldestPast1000() {
        App app = App.getInstance();
        // i runs 0 to 1001, so 1002 distinct notices go in and the two oldest, 0 and 1, are
        // expected to be dropped.
        for (int i = 0; i <= 1001; i++) {
            assertTrue(app.addNotice(new NodeItem("notice " + i)));
        }
        assertFalse(app.addNotice(new NodeItem("notice 5")));
        // notice 0 is accepted again because it has left the kept set.
        assertTrue(app.addNotice(new NodeItem("notice 0")));
    }

    @Test
    public void recordsLoadNewestFirstAndSkipFragmentsThatDoNotSplitInThree() {
        App app = App.getInstance();
        app.saveRecord("12:00", 1, "QQ 1.50");
        // This title is expected to break the record's three-way split, so loading skips it and
        // only two records come back.
        app.saveRecord("12:01@extra", 2, "dropped");
        app.saveRecord("12:02", 1001, "WeChat 0.88");
        List<RedBagInfo> records = app.loadRecords();
        assertEquals(2, records.size());
        assertEquals("WeChat 0.88", records.get(0).getContent());
        assertEquals(1001, records.get(0).getCount());
        assertEquals("12:00", records.get(1).getTitle());
    }
}
