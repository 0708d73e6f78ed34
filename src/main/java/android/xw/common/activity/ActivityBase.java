/*
 * Activity base whose onCreate calls the abstract initView right after the superclass, so
 * subclasses build their views there. It also registers as the click listener type, with an empty
 * default handler.
 */
package android.xw.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Base activity: builds its views in initView() and receives the clicks of the views it listens to.
 */
public abstract class ActivityBase extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected abstract void initView();

    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
    }
}
