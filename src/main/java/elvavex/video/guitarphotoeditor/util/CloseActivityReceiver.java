/*
 * Broadcast receiver that reacts to any broadcast it is registered for by calling a refresh method
 * on the Context given to its constructor, chosen by whether that Context is a SplashActivity,
 * ExitActivity or Splash2Activity. The Intent's contents are ignored, and with the no-argument
 * constructor or any other Context it does nothing.
 */
package elvavex.video.guitarphotoeditor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import elvavex.video.guitarphotoeditor.activity.ExitActivity;
import elvavex.video.guitarphotoeditor.activity.Splash2Activity;
import elvavex.video.guitarphotoeditor.activity.SplashActivity;

public class CloseActivityReceiver extends BroadcastReceiver {
    Context activity;

    public CloseActivityReceiver() {
        super();
    }

    public CloseActivityReceiver(Context activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).refreshAds();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).loadApps();
        } else if (activity instanceof Splash2Activity) {
            ((Splash2Activity) activity).refreshApps();
        }
    }
}
