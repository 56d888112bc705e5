// Stand-in for RePlugin's plug-in Activity base class (RePlugin is served by no registry here):
// under a real host it routes the plug-in's Activity calls; here it is a plain Activity.
package com.qihoo360.replugin.loader.a;

import android.app.Activity;

public class PluginActivity extends Activity {
}
