/*
 * Application singleton that holds app-wide state: a Settings2 object persisted as JSON, an
 * in-memory list of red-bag notices with duplicate suppression, a flat-string log of grabbed
 * records, and an integer grab status. onInit sets up the ad SDK, the offers browser style and the
 * image loader, then runs loadSettings. Screens reach this state through getInstance and must call
 * saveSettings after changing the settings, or the change is lost on restart.
 */
package chen.xiaowu.redbag;

import android.graphics.Color;
import android.xw.common.AppBase;
import android.xw.common.tool.JsonUtil;
import android.xw.common.tool.PreferenceHelper;

import chen.xiaowu.redbag.config.Settings2;
import chen.xiaowu.redbag.model.NodeItem;
import chen.xiaowu.redbag.model.RedBagInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersBrowserConfig;

public class App extends AppBase {
    Settings2 settings;
    ArrayList<RedBagInfo> redBags = new ArrayList<RedBagInfo>();
    /**
     * Settings and records share the "Share_Money" preference file, under the keys "setting" and
     * "money".
     */
    PreferenceHelper prefs = new PreferenceHelper("Share_Money");
    /**
     * RedBagAdapter shows zero as off and any other value as grabbing.
     */
    int grabStatus;

    public static App getInstance() {
        return (App) getApp();
    }

    @Override
    public void onInit() {
        super.onInit();
        AdManager.getInstance(this).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET");
        OffersBrowserConfig.setBrowserTitleText("兑换积分");
        OffersBrowserConfig.setBrowserTitleBackgroundColor(Color.parseColor("#900000"));
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        loadSettings();
    }

    public Settings2 getSettings() {
        return settings;
    }

    public void loadSettings() {
        settings = new Settings2();
        String setting = prefs.getString(this, "setting");
        try {
            // If parsing throws, settings keeps the default created above; if it returns null, the
            // check below supplies one, so settings is never left null.
            settings = JsonUtil.fromJson(setting, Settings2.class);
        } catch (Exception e) {
        }
        if (settings == null) {
            settings = new Settings2();
        }
    }

    public void saveSettings() {
        try {
            String item_json = JsonUtil.toJson(settings);
            // Exceptions are swallowed, so a failed save leaves the previous stored JSON in place.
            prefs.putString(this, "setting", item_json);
        } catch (Exception e) {
        }
    }

    public boolean addNotice(NodeItem item) {
        // Drops the oldest entries until at most 1000 remain before the add, so the list peaks at
        // 1001.
        while (redBags.size() > 1000) {
            redBags.remove(0);
        }
        // Notices are deduplicated by item text; a repeat returns false and is not stored.
        for (RedBagInfo info : redBags) {
            if (info.getItem().getText().equals(item.getText())) {
                return false;
            }
        }
        RedBagInfo info = new RedBagInfo();
        info.setItem(item);
        redBags.add(info);
        return true;
    }

    // records are stored as count@title@content, separated by "z@z"
    public void saveRecord(String title, int count, String content) {
        String stored = prefs.getString(this, "money");
        // Appends to whatever was stored, e.g. saveRecord("t", 2, "c") adds "z@z2@t@c".
        prefs.putString(this, "money", stored + "z@z" + count + "@" + title + "@" + content);
    }

    public List<RedBagInfo> loadRecords() {
        String stored = prefs.getString(this, "money");
        List<RedBagInfo> records = new ArrayList<RedBagInfo>();
        String[] bags = stored.split("z@z");
        for (String s : bags) {
            String[] vals = s.split("@");
            if (vals.length == 3) {
                RedBagInfo info = new RedBagInfo();
                info.setCount(Integer.valueOf(vals[0]));
                info.setTitle(vals[1]);
                info.setContent(vals[2]);
                // Inserting at index 0 reverses the stored order, so the newest record comes
                // first. A segment that doesn't split into exactly three fields, such as one whose
                // title or content holds "@", is skipped.
                records.add(0, info);
            }
        }
        return records;
    }

    public int getGrabStatus() {
        return grabStatus;
    }

    public void setGrabStatus(int grabStatus) {
        this.grabStatus = grabStatus;
    }
}
