/*
 * Relabels the sort dialog's order buttons when the name option becomes checked. R.string.za goes
 * on the first button passed and R.string.az on the second. SortClickListener passes its
 * new-to-old button first and its old-to-new button second.
 */
package app.handlers;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public class SortNameCheckListener
    implements CompoundButton.OnCheckedChangeListener {
  public final MainActivity activity;
  public final RadioButton ascButton;
  public final RadioButton descButton;

  public SortNameCheckListener(MainActivity activity, RadioButton ascButton, RadioButton descButton) {
    this.activity = activity;
    this.ascButton = ascButton;
    this.descButton = descButton;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    if (isChecked) {
      this.ascButton.setText(this.activity.getString(R.string.za));
      this.descButton.setText(this.activity.getString(R.string.az));
    }

  }
}
