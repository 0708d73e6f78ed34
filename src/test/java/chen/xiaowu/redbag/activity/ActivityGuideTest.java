/*
 * Follows the app's launch path under Robolectric. The launcher intent must name ActivityGuide,
 * which on its first run shows the guide, waits, then starts ActivityMain and finishes. After App
 * reloads its settings, opening the same intent again must hand straight over to ActivityMain and
 * finish. The second half therefore depends on the first run leaving settings in storage that
 * loadSettings reads back.
 */
package chen.xiaowu.redbag.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import chen.xiaowu.redbag.App;
import chen.xiaowu.redbag.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityGuideTest {

    @Test
    public void firstLaunchShowsTheGuideThenMainAndLaterLaunchesGoStraightToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry is checked first, so both launches below begin at the
        // guide screen.
        assertEquals(ActivityGuide.class.getName(), launch.getComponent().getClassName());
        Activity guide = Robolectric.buildActivity(ActivityGuide.class, launch).create().get();
        // The guide shows: nothing else opens until its delay is over.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Start.nextStarted is what yields ActivityMain here, while the empty peek just above
        // shows it was not started when the guide was created.
        assertEquals(ActivityMain.class.getName(), Start.nextStarted(app).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // A new process reads the settings back from storage.
        App.getInstance().loadSettings();
        Activity second = Start.open(launch);
        assertEquals(ActivityMain.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // On a later launch the opened guide finishes right after forwarding, instead of showing
        // the guide.
        assertTrue(second.isFinishing());
    }
}
