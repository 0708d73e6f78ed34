/*
 * About screen that shows the version name and two contact strings; tapping either copies its
 * string to the clipboard. Umeng session tracking is paired across onResume and onPause.
 */
package chen.xiaowu.redbag.activity;

import android.view.View;
import android.widget.TextView;
import android.xw.common.activity.ActivitySwipeBackBase;
import android.xw.common.tool.AppInfoUtil;
import android.xw.common.tool.ToastUtil;
import android.xw.common.util.ClipboardUtil;
import android.xw.common.util.IntentUtil;

import chen.xiaowu.redbag.R;

import com.umeng.analytics.MobclickAgent;

public class ActivityAbout extends ActivitySwipeBackBase {
    @Override
    protected void initView() {
        setContentView(R.layout.app_acticity_file_about);
        // The activity itself is the click listener for all three views, so every tap goes through
        // onClick below.
        findViewById(R.id.app_back).setOnClickListener(this);
        findViewById(R.id.app_about_qq).setOnClickListener(this);
        findViewById(R.id.app_about_wx).setOnClickListener(this);

        ((TextView) findViewById(R.id.app_vesion)).setText("版本: V" + AppInfoUtil.getVersionName(getContext()));
        ((TextView) findViewById(R.id.app_about_wx)).setText(getString(R.string.app_about_wx_field) + ": " + getString(R.string.app_about_wx));
        ((TextView) findViewById(R.id.app_about_qq)).setText(getString(R.string.app_about_qq_field) + ": " + getString(R.string.app_about_qq));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                finish();
                break;
            case R.id.app_about_wx:
                ClipboardUtil.copy(getContext(), getString(R.string.app_about_wx));
                // The address is already on the clipboard before the mail intent is tried, so the
                // toast asking the user to install a mail app only appears when sendEmail returns
                // false.
                if (!IntentUtil.sendEmail(getContext(), getString(R.string.app_about_wx))) {
                    ToastUtil.show("请安装邮箱软件");
                }
                break;
            case R.id.app_about_qq:
                ClipboardUtil.copy(getContext(), getString(R.string.app_about_qq));
                ToastUtil.show(getString(R.string.app_about_qq) + "已拷贝,QQ可找到我");
                break;
        }
        // super.onClick runs after the switch, so the base class sees every click, including after
        // finish() on back.
        super.onClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume is matched by an onPause call so Umeng can time the session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
