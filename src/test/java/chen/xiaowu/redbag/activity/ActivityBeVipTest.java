/*
 * Robolectric tests of the VIP screen's paths: entering a code, paying with offer-wall points, the
 * device key row, refreshing points when the wall closes, and the rate and pay buttons. Points are
 * set through the points manager before the screen opens, and each test gets a fresh application,
 * so settings start unverified.
 */
package chen.xiaowu.redbag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import chen.xiaowu.redbag.App;
import chen.xiaowu.redbag.R;

import net.youmi.android.offers.PointsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityBeVipTest {
    Application app = RuntimeEnvironment.getApplication();

    ActivityBeVip openVip() {
        return Robolectric.buildActivity(ActivityBeVip.class).setup().get();
    }

    String text(ActivityBeVip vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyAndWrongCodesAreRefused() {
        ActivityBeVip vip = openVip();
        // Clicking with the field empty is expected to give the empty-code toast.
        vip.findViewById(R.id.app_be_vip).performClick();
        assertEquals("Vip码不为空", ShadowToast.getTextOfLatestToast());
        ((EditText) vip.findViewById(R.id.app_input_key_et)).setText("00000000");
        // Eight zeros is taken not to match this device's key digest, so the code is expected to
        // be refused and the not-VIP view to stay shown.
        vip.findViewById(R.id.app_be_vip).performClick();
        assertEquals("Vip码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.app_show_no_vip).getVisibility());
        assertEquals("成为Vip", text(vip, R.id.app_title));
    }

    @Test
    public void tooFewPointsBuyNothing() {
        // One point short of the expected 500 price: nothing is taken and VIP stays off.
        PointsManager.getInstance(app).awardPoints(499);
        ActivityBeVip vip = openVip();
        vip.findViewById(R.id.app_be_vip_by_jifen).performClick();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(499f, PointsManager.getInstance(app).queryPoints(), 0);
        assertFalse(App.getInstance().getSettings().isVerified());
    }

    @Test
    public void exactly500PointsBuyVipThatSurvivesAReload() {
        // Exactly the price is expected to be spent down to 0 and to set the granted flag, which
        // must survive loadSettings.
        PointsManager.getInstance(app).awardPoints(500);
        ActivityBeVip vip = openVip();
        vip.findViewById(R.id.app_be_vip_by_jifen).performClick();
        assertEquals(0f, PointsManager.getInstance(app).queryPoints(), 0);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.app_show_is_vip).getVisibility());
        assertEquals("您已是Vip", text(vip, R.id.app_title));
        App.getInstance().loadSettings();
        assertTrue(App.getInstance().getSettings().isVerified());
    }

    @Test
    public void deviceKeyIsShownCopiedAndKeptAcrossAReload() {
        ActivityBeVip vip = openVip();
        String key = text(vip, R.id.app_your_mac_id_tv);
        vip.findViewById(R.id.app_your_mac_id_ll).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        App.getInstance().loadSettings();
        // After a reload the key resolved again must match the one shown, whether it is ANDROID_ID
        // or a saved random id.
        assertEquals(key, App.getInstance().getSettings().resolveKey(app));
    }

    @Test
    public void pointsAreReadAgainWhenTheOffersWallCloses() {
        ActivityBeVip vip = openVip();
        assertEquals("积分: 0.0", text(vip, R.id.app_jifen));
        vip.findViewById(R.id.app_get_jifen).performClick();
        // The offers wall is expected to open as a dialog; points awarded while it is open should
        // show once it is dismissed and the main looper runs the pending callbacks.
        Dialog wall = ShadowDialog.getLatestDialog();
        PointsManager.getInstance(app).awardPoints(120);
        wall.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("积分: 120.0", text(vip, R.id.app_jifen));
    }

    @Test
    public void rateOpensTheMarketAndPayOpensAbout() {
        ActivityBeVip vip = openVip();
        // Rating is expected to start a market: URI, and paying by money to open the about screen.
        vip.findViewById(R.id.app_be_vip_by_score).performClick();
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        vip.findViewById(R.id.app_be_vip_by_money).performClick();
        assertEquals(ActivityAbout.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
