/*
 * Shows a splash screen with a white background color, then opens MainActivity and closes itself
 * once the splash stops.
 */
package org.egret.java.fish.quicksdk;

import android.content.Intent;
import android.graphics.Color;

import com.nsn592xiaomi.GameSplashActivity;

import org.egret.java.fish.MainActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
