/*
 * Main screen: initView sets up a vertical RecyclerView driven by a RedBagAdapter, and onResume
 * reloads saved records from App into it each time the screen returns. The adapter's views send
 * clicks to the static onClickByView, which reaches this activity through the view's Context and
 * dispatches on view id to toggle grabbing, open other screens, system settings, the market, a
 * share chooser or one of two messaging apps. Analytics sessions are opened and closed in onResume
 * and onPause.
 */
package chen.xiaowu.redbag.activity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.xw.common.activity.ActivityBase;
import android.xw.common.tool.ToastUtil;
import android.xw.common.util.IntentUtil;

import chen.xiaowu.redbag.App;
import chen.xiaowu.redbag.R;
import chen.xiaowu.redbag.adapter.RedBagAdapter;

import com.umeng.analytics.MobclickAgent;

public class ActivityMain extends ActivityBase {
    RedBagAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.app_activity_main);
        RecyclerView list = findViewById(R.id.app_bag_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RedBagAdapter(this);
        list.setAdapter(adapter);
    }

    /**
     * Handles every view that RedBagAdapter listens to; v belongs to this activity's list.
     */
    public static void onClickByView(View v) {
        // The cast holds only while the view was inflated with this activity as its Context.
        ActivityMain activity = (ActivityMain) v.getContext();
        switch (v.getId()) {
            case R.id.app_stutas_set:
                // Flips the grab status between 0 and 1, any non-zero value becoming 0; refresh
                // lets the list show the new state.
                App.getInstance().setGrabStatus(App.getInstance().getGrabStatus() == 0 ? 1 : 0);
                activity.adapter.refresh();
                break;
            case R.id.app_to_about:
                activity.startActivity(new Intent(activity, ActivityAbout.class));
                break;
            case R.id.app_be_vip:
                activity.startActivity(new Intent(activity, ActivityBeVip.class));
                break;
            case R.id.app_to_score:
                IntentUtil.openMarket(activity);
                break;
            case R.id.app_to_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                        + " market://details?id=" + activity.getPackageName());
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
                break;
            case R.id.app_to_set:
                activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                break;
            case R.id.app_error_pwd:
                activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                break;
            case R.id.app_to_qq:
            // The screen's own row and the list's bag row open the same package.
            case R.id.bag_qq:
                openApp(activity, "com.tencent.mobileqq", "请安装QQ");
                break;
            case R.id.app_to_weixin:
            case R.id.bag_weixin:
                openApp(activity, "com.tencent.mm", "请安装微信");
                break;
        }
    }

    static void openApp(Context context, String packageName, String missingText) {
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // activity, and then the given toast text is shown instead.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            ToastUtil.show(missingText);
        } else {
            context.startActivity(launch);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in initView picks up records saved while the screen was away.
        adapter.setBags(App.getInstance().loadRecords());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
