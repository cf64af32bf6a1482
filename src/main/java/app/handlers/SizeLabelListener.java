/*
 * When its radio button becomes checked, relabels the two direction buttons with the big-to-small
 * and small-to-big strings, so the order choices match a sort by size.
 */
package app.handlers;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public class SizeLabelListener implements CompoundButton.OnCheckedChangeListener
    {
      public final MainActivity activity;
      public final RadioButton firstButton;
      public final RadioButton secondButton;

      public SizeLabelListener(MainActivity activity, RadioButton firstButton, RadioButton secondButton) {
          this.activity = activity;
          this.firstButton = firstButton;
          this.secondButton = secondButton;
      }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
      // Unchecking also calls this method, but then nothing changes and the labels keep their
      // current text.
      if (isChecked) {
        this.firstButton.setText(this.activity.getString(R.string.str_big_to_small_txt));
        this.secondButton.setText((String)this.activity.getString(R.string.smallBig));
      }
    }
  }
