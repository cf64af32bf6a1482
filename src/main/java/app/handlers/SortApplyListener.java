/*
 * Applies the sort chosen in a dialog to the page that the main view pager is showing. One field
 * button and one direction button together pick a sort key and a label. Both are stored through
 * the activity's networkMonitor, and then the visible fragment re-sorts. The static loaded flag on
 * FoldersFragment then decides whether that page is refreshed and the dialog is closed.
 */
package app.handlers;

import android.view.View;
import android.widget.RadioButton;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

import androidx.appcompat.app.AlertDialog;
import videoui.BaseFragment;
import videoui.FoldersFragment;

public class SortApplyListener implements View.OnClickListener
    {
      public final MainActivity activity;
      public final RadioButton nameButton;
      public final RadioButton reverseButton;
      public final RadioButton forwardButton;
      public final RadioButton dateButton;
      public final RadioButton sizeButton;
      public final RadioButton lengthButton;
      public final AlertDialog dialog;

      public SortApplyListener(MainActivity activity, RadioButton nameButton, RadioButton reverseButton, RadioButton forwardButton, RadioButton dateButton, RadioButton sizeButton, RadioButton lengthButton, AlertDialog dialog) {
          this.activity = activity;
          this.nameButton = nameButton;
          this.reverseButton = reverseButton;
          this.forwardButton = forwardButton;
          this.dateButton = dateButton;
          this.sizeButton = sizeButton;
          this.lengthButton = lengthButton;
          this.dialog = dialog;
      }

    @Override
    public void onClick(View view)
    {
      // This is set first, so the refresh block at the end runs unless applySort, or other code,
      // clears it in the meantime. If it is cleared, the dialog stays open.
      FoldersFragment.loaded=true;
      int currentItem = activity.mainViewPager.getCurrentItem();
      // The fragment is found by the tag "f" followed by the pager position and is cast with no
      // null check. The current page must have been added under that tag, or the first call on it
      // throws.
      BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + currentItem);
      // The reverse button gives each field its descending order. For example, Name with reverse
      // stores "Name" and "From Z to A", and Date with forward stores "Date" and "From old to
      // new". Only the first matching pair runs.
      if (nameButton.isChecked() && reverseButton.isChecked()) {
        activity.networkMonitor.setSortBy("Name");
        activity.networkMonitor.setSortLabel("From Z to A");
        fragment.applySort();
      } else if (nameButton.isChecked() && forwardButton.isChecked()) {
        activity.networkMonitor.setSortBy("Name");
        activity.networkMonitor.setSortLabel("From A to Z");
        fragment.applySort();
      } else if (dateButton.isChecked() && reverseButton.isChecked()) {
        activity.networkMonitor.setSortBy("Date");
        activity.networkMonitor.setSortLabel("From new to old");
        fragment.applySort();
      } else if (dateButton.isChecked() && forwardButton.isChecked()) {
        activity.networkMonitor.setSortBy("Date");
        activity.networkMonitor.setSortLabel("From old to new");
        fragment.applySort();
      } else if (sizeButton.isChecked() && reverseButton.isChecked()) {
        activity.networkMonitor.setSortBy("Size");
        activity.networkMonitor.setSortLabel("From big to small");
        fragment.applySort();
      } else if (sizeButton.isChecked() && forwardButton.isChecked()) {
        activity.networkMonitor.setSortBy("Size");
        activity.networkMonitor.setSortLabel("From small to big");
        fragment.applySort();
      } else if (lengthButton.isChecked() && reverseButton.isChecked()) {
        activity.networkMonitor.setSortBy("Length");
        activity.networkMonitor.setSortLabel("From long to short");
        fragment.applySort();
      } else if (lengthButton.isChecked() && forwardButton.isChecked()) {
        activity.networkMonitor.setSortBy("Length");
        activity.networkMonitor.setSortLabel("From short to long");
        fragment.applySort();
      }
      // If no field-and-direction pair is checked, nothing is stored or sorted, yet loaded is
      // still true, so the page is refreshed and the dialog closes.
      if(FoldersFragment.loaded){
      (( BaseFragment)activity.getSupportFragmentManager().findFragmentByTag("f" + activity.mainViewPager.getCurrentItem())).refresh();
      (( BaseFragment)activity.getSupportFragmentManager().findFragmentByTag("f" + activity.mainViewPager.getCurrentItem())).refresh();
      dialog.dismiss();
      }
    }
  }
