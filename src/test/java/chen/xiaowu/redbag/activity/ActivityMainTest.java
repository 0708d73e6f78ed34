/*
 * Tests the main screen under Robolectric on a fixed 360×800dp window with native graphics, so
 * views get real sizes and icons hold real pixels. openMain runs the whole start-up lifecycle and
 * then drains the main looper, so list binding and other posted work are done before any
 * assertion. The tests check the saved-record list with its counts and icons, the status toggle,
 * the rows that open other screens, and the QQ row's toast.
 */
package chen.xiaowu.redbag.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import chen.xiaowu.redbag.App;
import chen.xiaowu.redbag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class ActivityMainTest {

    ActivityMain openMain() {
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views are laid out.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Idling runs every task already posted to the main thread, such as adapter updates,
        // before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    String text(View root, int id) {
        // findViewById returns the first match anywhere under root, and the cast throws if that
        // view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSavedRecordsNewestFirstWithCountsAndIcons() throws Exception {
        // Both records are saved before the screen opens, so they are already stored when it
        // builds its list.
        App.getInstance().saveRecord("09:00", 1001, "WeChat 0.88");
        App.getInstance().saveRecord("09:05", 3, "QQ 1.50");
        RecyclerView list = openMain().findViewById(R.id.app_bag_list);
        // With two records stored the list has nine rows, and the records take the last two
        // positions, 7 and 8, with the later save above the earlier one.
        assertEquals(9, list.getAdapter().getItemCount());
        // Searching from the list root finds the first bag_qq and bag_weixin views, and each must
        // count exactly one record here.
        assertEquals("1", text(list, R.id.bag_qq));
        assertEquals("1", text(list, R.id.bag_weixin));
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so both rows
        // must fit on the fixed-size screen.
        View newest = list.findViewHolderForAdapterPosition(7).itemView;
        View oldest = list.findViewHolderForAdapterPosition(8).itemView;
        assertEquals("QQ 1.50", text(newest, R.id.bag_value_tv));
        assertEquals("09:05", text(newest, R.id.bag_date_tv));
        assertEquals("WeChat 0.88", text(oldest, R.id.bag_value_tv));
        assertEquals(0xFF1E88E5, iconColor(newest));
        assertEquals(0xFF2E9D32, iconColor(oldest));
    }

    /** The centre colour of the row's icon, once the image loader has shown it. */
    int iconColor(View row) throws InterruptedException {
        ImageView icon = row.findViewById(R.id.bag_type_iv);
        // Polls in 20 ms steps for up to 5000 ms, about 250 rounds, idling the looper each time so
        // the loader's posted result reaches the view while real time passes.
        for (int waited = 0; icon.getDrawable() == null && waited < 5000; waited += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no drawable arrived within the limit, this line throws and fails the test; it also
        // assumes the loader set a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // Reads the middle pixel as an ARGB int, for example (24, 24) in a 48×48 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void statusToggleFlipsTheStatusTextBothWays() {
        ActivityMain main = openMain();
        // The first click must turn the closed status into the grabbing status, so the screen is
        // expected to open with the status closed.
        main.findViewById(R.id.app_stutas_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("状态: 正在抢红包...", text(main.getWindow().getDecorView(), R.id.app_stutas));
        main.findViewById(R.id.app_stutas_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("状态: 关闭", text(main.getWindow().getDecorView(), R.id.app_stutas));
    }

    @Test
    public void rowsOpenAboutAndVip() {
        Application app = RuntimeEnvironment.getApplication();
        // The controller is kept so the lifecycle can still be driven after the clicks.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        controller.get().findViewById(R.id.app_to_about).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the VIP
        // screen's intent and not About's again.
        assertEquals(ActivityAbout.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        controller.get().findViewById(R.id.app_be_vip).performClick();
        assertEquals(ActivityBeVip.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The opened screen covers the list, which is stopped with its state saved.
        controller.pause().stop().saveInstanceState(new Bundle());
    }

    @Test
    public void qqRowToastsWhenQqIsNotInstalled() {
        openMain().findViewById(R.id.app_to_qq).performClick();
        // Robolectric's package manager has no QQ package unless a test installs one, so the click
        // takes the not-installed branch.
        assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
