/*
 * VIP upgrade screen with three routes: spend 500 offer-wall points, enter a code that Settings2
 * verifies, or copy the device key to ask for a code. Two more buttons open the app market or the
 * About screen. refreshState redraws the point balance, the device key and the VIP or non-VIP
 * layout from the shared App settings. Each route that succeeds calls saveSettings and then
 * refreshState, so the stored settings and the screen agree.
 */
package chen.xiaowu.redbag.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.xw.common.activity.ActivitySwipeBackBase;
import android.xw.common.tool.ToastUtil;
import android.xw.common.util.ClipboardUtil;
import android.xw.common.util.IntentUtil;

import chen.xiaowu.redbag.App;
import chen.xiaowu.redbag.R;

import com.umeng.analytics.MobclickAgent;

import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.OffersWallDialogListener;
import net.youmi.android.offers.PointsManager;

public class ActivityBeVip extends ActivitySwipeBackBase {

    TextView titleText;
    EditText keyEdit;
    /**
     * Only one of isVipLayout and noVipLayout is visible at a time; refreshState chooses between
     * them.
     */
    View isVipLayout;
    View noVipLayout;
    TextView macIdText;
    View macIdLayout;
    View beVipByMoneyView;
    View beVipByScoreView;
    View beVipButton;
    TextView jifenText;
    View getJifenView;
    View beVipByJifenView;

    @Override
    protected void initView() {
        setContentView(R.layout.app_acticity_file_be_vip);
        findViewById(R.id.app_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityBeVip.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.app_title);
        keyEdit = (EditText) findViewById(R.id.app_input_key_et);
        isVipLayout = findViewById(R.id.app_show_is_vip);
        noVipLayout = findViewById(R.id.app_show_no_vip);
        macIdText = (TextView) findViewById(R.id.app_your_mac_id_tv);
        macIdLayout = findViewById(R.id.app_your_mac_id_ll);
        beVipByScoreView = findViewById(R.id.app_be_vip_by_score);
        beVipByMoneyView = findViewById(R.id.app_be_vip_by_money);
        beVipButton = findViewById(R.id.app_be_vip);
        jifenText = (TextView) findViewById(R.id.app_jifen);
        beVipByJifenView = findViewById(R.id.app_be_vip_by_jifen);
        getJifenView = findViewById(R.id.app_get_jifen);
        macIdLayout.setOnClickListener(this);
        beVipByScoreView.setOnClickListener(this);
        beVipByMoneyView.setOnClickListener(this);
        beVipButton.setOnClickListener(this);
        beVipByJifenView.setOnClickListener(this);
        getJifenView.setOnClickListener(this);
        // Runs once at creation so the title, layouts, points and key show the current state
        // before any tap.
        refreshState();

    }

    @Override
    public void onClick(View v) {
        // Unlike the About screen, the base click handling runs before this switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.app_get_jifen:
                // The listener re-reads points only when the offers dialog closes, because points
                // earned in the wall are not known until then.
                OffersManager.getInstance(this).showOffersWallDialog(this, new OffersWallDialogListener() {
                    @Override
                    public void onDialogClose() {
                        float points = PointsManager.getInstance(jifenText.getContext()).queryPoints();
                        jifenText.setText(jifenText.getContext().getString(R.string.app_jifen) + points);
                    }
                });
                // Runs right after the dialog is shown, before the user has earned anything, so it
                // redraws the balance as it was.
                refreshState();
                break;
            case R.id.app_be_vip_by_jifen:
                float points = PointsManager.getInstance(jifenText.getContext()).queryPoints();
                // The balance is checked before spending; e.g. 499.5 points shows "积分不足" (not
                // enough points) and nothing is spent. Even with enough points, spendPoints can
                // still return false, which shows the spend-error toast.
                if (points >= 500.0F) {
                    boolean isOka = PointsManager.getInstance(this).spendPoints(500.0F);
                    if (isOka) {
                        ToastUtil.showMessage(v.getContext(), new Object[]{"Vip码激活"});
                        // verify() marks the settings as VIP in memory, and saveSettings stores it
                        // so the status survives a restart.
                        App.getInstance().getSettings().verify();
                        App.getInstance().saveSettings();
                        refreshState();
                    } else {
                        ToastUtil.showMessage(v.getContext(), new Object[]{"积分消费错误"});
                    }
                } else {
                    ToastUtil.showMessage(v.getContext(), new Object[]{"积分不足"});
                }
                break;
            case R.id.app_be_vip:
                String key = keyEdit.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showMessage(v.getContext(), new Object[]{"Vip码不为空"});
                } else {
                    // setCode changes the in-memory settings whether or not the code is valid;
                    // only a code that passes isVerified is saved.
                    App.getInstance().getSettings().setCode(key);
                    if (App.getInstance().getSettings().isVerified()) {
                        App.getInstance().saveSettings();
                        ToastUtil.showMessage(v.getContext(), new Object[]{"Vip码激活"});
                        refreshState();
                    } else {
                        ToastUtil.showMessage(v.getContext(), new Object[]{"Vip码错误"});
                    }
                }
                break;
            case R.id.app_your_mac_id_ll:
                // The key is resolved twice, once for the clipboard and once for the toast text.
                ClipboardUtil.copy(v.getContext(), App.getInstance().getSettings().resolveKey(this));
                ToastUtil.showMessage(v.getContext(), new Object[]{"设备ID: [" + App.getInstance().getSettings().resolveKey(this) + "]已拷贝\n可以向作者索要Vip码！"});
                break;
            case R.id.app_be_vip_by_score:
                IntentUtil.openMarket(v.getContext());
                break;
            case R.id.app_be_vip_by_money:
                v.getContext().startActivity(new Intent(v.getContext(), ActivityAbout.class));
                break;
        }

    }

    public void refreshState() {
        // Reads points, the device key and the verification state fresh on every call, so it can
        // follow any change without extra arguments.
        float points = PointsManager.getInstance(jifenText.getContext()).queryPoints();
        jifenText.setText(jifenText.getContext().getString(R.string.app_jifen) + points);
        macIdText.setText(App.getInstance().getSettings().resolveKey(this));
        if (App.getInstance().getSettings().isVerified()) {
            isVipLayout.setVisibility(View.VISIBLE);
            noVipLayout.setVisibility(View.GONE);
            titleText.setText(getString(R.string.app_you_are_vip));
        } else {
            titleText.setText(getString(R.string.app_be_vip));
            isVipLayout.setVisibility(View.GONE);
            noVipLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
