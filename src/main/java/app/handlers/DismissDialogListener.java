package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import dialog.AlertDialog2;

/**
 * Closes the given dialog on any click, whichever view was tapped.
 */
public class DismissDialogListener implements View.OnClickListener
    {
      public final AlertDialog2 dialog;

      public DismissDialogListener(MainActivity activity, AlertDialog2 dialog) {
          this.dialog = dialog;
      }
    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
  }
