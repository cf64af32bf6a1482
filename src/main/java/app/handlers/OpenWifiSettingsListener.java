/*
 * Closes the offline dialog and opens the system Wi-Fi settings, showing a long toast when no
 * activity can handle that action.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;

import java.util.Objects;

public class OpenWifiSettingsListener implements View.OnClickListener
    {

        public final launcherActivity activity;

        public OpenWifiSettingsListener(launcherActivity activity) {
            this.activity = activity;
        }
    @Override
    public void onClick(View view)
    {
        activity.offlineDialog.dismiss();
        Context context = activity;
        Objects.requireNonNull(context);
        try {
            context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        }catch (ActivityNotFoundException e){
            Toast.makeText(context, "It cannot open settings!", Toast.LENGTH_LONG).show();
        }
    }
  }
