// Stand-in for the channel SDK's Application: a plain Application.
package com.nsn592xiaomi;

import android.app.Application;

public class GameApplication extends Application {
}
