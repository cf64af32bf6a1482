/*
 * Closes the offline dialog and opens the system data-roaming settings. If no screen handles that
 * action, or the launch fails in any other way, a long toast reports it instead.
 */
package app.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;

import java.util.Objects;

public class OpenRoamingSettingsListener implements View.OnClickListener
        {

            public final launcherActivity activity;

            public OpenRoamingSettingsListener(launcherActivity activity) {
                this.activity = activity;
            }
        @Override
        public void onClick(View view)
        {
            // The dialog is dismissed before the launch, so it stays closed even when the toast
            // appears.
            activity.offlineDialog.dismiss();
            Context context = activity;
            Objects.requireNonNull(context);
            try {
                context.startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "It cannot open settings!", Toast.LENGTH_LONG).show();
            }catch (Exception e){
                Toast.makeText(context, "It cannot open settings!", Toast.LENGTH_LONG).show();
            }
        }
    }
