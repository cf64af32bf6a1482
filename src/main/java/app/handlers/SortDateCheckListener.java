/*
 * Relabels the sort dialog's two order buttons for date sorting when the date option becomes
 * checked. The first button gets new-to-old and the second gets old-to-new.
 */
package app.handlers;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public class SortDateCheckListener
    implements CompoundButton.OnCheckedChangeListener {
  public final MainActivity activity;
  public final RadioButton newToOldButton;
  public final RadioButton oldToNewButton;

  public SortDateCheckListener(MainActivity activity, RadioButton newToOldButton, RadioButton oldToNewButton) {
    this.activity = activity;
    this.newToOldButton = newToOldButton;
    this.oldToNewButton = oldToNewButton;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Unchecking is ignored, because the option that becomes checked runs its own listener and
    // sets the labels.
    if (isChecked) {
      this.newToOldButton.setText(this.activity.getString(R.string.newOld));
      this.oldToNewButton.setText(this.activity.getString(R.string.oldNew));
    }

  }
}
