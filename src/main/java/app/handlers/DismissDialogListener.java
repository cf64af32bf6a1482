/*
 * Closes the given dialog on click. The activity passed to the constructor is not stored.
 */
package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogListener implements View.OnClickListener
    {
      public final AlertDialog dialog;

      public DismissDialogListener(MainActivity activity, AlertDialog dialog) {
          this.dialog = dialog;
      }
    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
  }
