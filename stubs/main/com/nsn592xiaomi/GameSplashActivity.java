// Stand-in for the channel SDK's splash: its colour for two seconds, then onSplashStop().
package com.nsn592xiaomi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public abstract class GameSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(getBackgroundColor());
        new Handler().postDelayed(this::onSplashStop, 2000);
    }

    public abstract void onSplashStop();

    public abstract int getBackgroundColor();
}
