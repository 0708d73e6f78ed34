/*
 * Robolectric tests of the about screen: rows are clicked with performClick, and their effects are
 * read back from the clipboard, the latest toast and the shadow application's queue of started
 * activities. clipboard reads the first item of the primary clip as text.
 */
package chen.xiaowu.redbag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import chen.xiaowu.redbag.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest {
    Application app = RuntimeEnvironment.getApplication();

    String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsTheManifestVersionAndTheQqRowCopiesItsValue() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        // The version text is expected to carry the manifest's versionName, here V1.0, after a
        // fixed prefix.
        assertEquals("版本: V1.0", ((TextView) about.findViewById(R.id.app_vesion)).getText().toString());
        about.findViewById(R.id.app_about_qq).performClick();
        assertEquals(about.getString(R.string.app_about_qq), clipboard());
        assertEquals(about.getString(R.string.app_about_qq) + "已拷贝,QQ可找到我", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatRowCopiesAndMailsOrAsksForAMailApp() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        String address = about.getString(R.string.app_about_wx);
        about.findViewById(R.id.app_about_wx).performClick();
        assertEquals(address, clipboard());
        // With no handler registered for mailto, the address is still copied and a toast asks for
        // a mail app.
        assertEquals("请安装邮箱软件", ShadowToast.getTextOfLatestToast());

        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        // Registering a resolve entry for the exact mailto intent lets resolveActivity find a
        // handler on the second click.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        about.findViewById(R.id.app_about_wx).performClick();
        assertEquals(Uri.parse("mailto:" + address), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void rightwardSwipeCloses() {
        ActivityAbout about = Robolectric.buildActivity(ActivityAbout.class).setup().get();
        long down = SystemClock.uptimeMillis();
        // All three events share one down time, so the detector sees a single gesture lasting 40
        // ms.
        about.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 100, 0));
        about.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 150, 102, 0));
        // From x 10 to 300 with y 100 to 104: deltaX 290, deltaY 4, so the swipe closes whenever a
        // quarter of the screen width is under 290, since 290 > 8.
        about.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 300, 104, 0));
        assertTrue(about.isFinishing());
    }
}
