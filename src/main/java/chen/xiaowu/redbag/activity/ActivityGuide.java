/*
 * Launch screen that plays an intro animation only when the settings' auto-grab flag is set, then
 * opens ActivityMain. The first time through it clears the flag and saves it, so later launches
 * jump straight to the main screen.
 */
package chen.xiaowu.redbag.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.xw.common.activity.ActivityBase;

import chen.xiaowu.redbag.App;
import chen.xiaowu.redbag.R;

import com.umeng.analytics.MobclickAgent;

public class ActivityGuide extends ActivityBase {

    View guide1View, guide2View;

    @Override
    public void initView() {
        setContentView(R.layout.app_activity_guide);

        guide1View = findViewById(R.id.guide_1);
        guide2View = findViewById(R.id.guide_2);
        if (App.getInstance().getSettings().isAutoGrab()) {
            Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.pub_anim_scale_in);
            anim1.setDuration(600);
            guide1View.startAnimation(anim1);
            Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.pub_anim_translate_in);
            anim2.setDuration(800);
            guide2View.startAnimation(anim2);
            // The jump fires about 900 ms after this call, a little after the 800 ms animation
            // ends.
            startDelayedJump();
            // The flag is cleared and saved right away, so even if the user leaves during the
            // animation the intro won't play again.
            App.getInstance().getSettings().setAutoGrab(false);
            App.getInstance().saveSettings();
        } else {
            startActivity(new Intent(getContext(), ActivityMain.class));
            finish();
        }

    }


    /**
     * This Handler is created on the UI thread when the activity is built, so handleMessage starts
     * ActivityMain on the main thread even though the delay runs on a worker thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 1024 is the message code that startDelayedJump sends; other codes are passed through
            // unchanged.
            if (msg.what == 1024) {
                ActivityGuide.this.startActivity(new Intent(ActivityGuide.this.getContext(), ActivityMain.class));
                ActivityGuide.this.finish();
            }
            super.handleMessage(msg);
        }

    };

    public void startDelayedJump() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // If sleep is interrupted, the exception is ignored and the jump message is
                    // still sent, only earlier.
                    Thread.sleep(900);
                } catch (Exception e) {

                }
                handler.sendEmptyMessage(1024);
            }
        }).start();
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
