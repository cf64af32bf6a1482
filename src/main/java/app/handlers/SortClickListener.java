/*
 * Opens the sort dialog for MainActivity's video tab, or shows a toast on tab 0. The dialog
 * preselects the stored sort field and order from activity.networkMonitor and labels the two order
 * buttons to fit that field. Check listeners then relabel the order buttons as the field changes.
 * OK hands all buttons and the dialog to SortApplyListener; cancel dismisses through
 * DismissDialogListener.
 */
package app.handlers;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import androidx.appcompat.app.AlertDialog;

public final class SortClickListener
    implements View.OnClickListener {
  public final MainActivity activity;

  public SortClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity activity = this.activity;
    // On tab 0 only the toast is shown and no dialog is built.
    if (MainActivity.currentTab == 0) {
      Toast.makeText(activity.appContext, "Only Video Sorting", Toast.LENGTH_SHORT).show();
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_sort, null);
      builder.setView(dialogView);
      // Created before the listeners so SortApplyListener and DismissDialogListener can hold the
      // dialog and dismiss it.
      AlertDialog dialog = builder.create();
      RadioGroup sortGroup = (RadioGroup) dialogView.findViewById(R.id.rdGroup);
      RadioGroup orderGroup = (RadioGroup) dialogView.findViewById(R.id.oldNewGroup);
      RadioButton sortByNameButton = (RadioButton) dialogView.findViewById(R.id.sortByName);
      RadioButton sortByDateButton = (RadioButton) dialogView.findViewById(R.id.sortByDate);
      RadioButton sortBySizeButton = (RadioButton) dialogView.findViewById(R.id.sortBySize);
      RadioButton sortByLengthButton = (RadioButton) dialogView.findViewById(R.id.sortByLength);
      RadioButton newToOldButton = (RadioButton) dialogView.findViewById(R.id.rdNewToOld);
      RadioButton oldToNewButton = (RadioButton) dialogView.findViewById(R.id.rdOldToNew);
      // Preselect the stored sort field
      if (activity.networkMonitor.getSortBy().equals("Date")) {
        sortByDateButton.setChecked(true);
      } else if (activity.networkMonitor.getSortBy().equals("Size")) {
        sortBySizeButton.setChecked(true);
      } else if (activity.networkMonitor.getSortBy().equals("Length")) {
        sortByLengthButton.setChecked(true);
      } else if (activity.networkMonitor.getSortBy().equals("Name")) {
        sortByNameButton.setChecked(true);
      }
      // Ascending orders map to the second button, everything else to the first
      if (!activity.networkMonitor.getSortOrder().equals("From A to Z") && !activity.networkMonitor.getSortOrder().equals("From old to new")
          && !activity.networkMonitor.getSortOrder().equals("From small to big") && !activity.networkMonitor.getSortOrder().equals("From short to long")) {
        // Any order other than the four ascending strings checks the first button. For example,
        // "From A to Z" checks oldToNewButton, and any other stored text checks newToOldButton.
        newToOldButton.setChecked(true);
      } else {
        oldToNewButton.setChecked(true);
      }
      // If the stored field matched none of the four names, no field is checked and both order
      // buttons keep their layout text.
      if (sortByNameButton.isChecked()) {
        newToOldButton.setText(activity.getString(R.string.za));
        oldToNewButton.setText(activity.getString(R.string.az));
      } else if (sortByDateButton.isChecked()) {
        newToOldButton.setText(activity.getString(R.string.newOld));
        oldToNewButton.setText(activity.getString(R.string.oldNew));
      } else if (sortBySizeButton.isChecked()) {
        newToOldButton.setText(activity.getString(R.string.str_big_to_small_txt));
        oldToNewButton.setText(activity.getString(R.string.smallBig));
      } else if (sortByLengthButton.isChecked()) {
        newToOldButton.setText(activity.getString(R.string.longToShort));
        oldToNewButton.setText(activity.getString(R.string.shortLong));
      }
      // Attached after the preselecting setChecked calls, so those calls fire no listener; that is
      // why the initial labels are set by hand above.
      sortByNameButton.setOnCheckedChangeListener(new SortNameCheckListener(activity, newToOldButton, oldToNewButton));
      sortByDateButton.setOnCheckedChangeListener(new SortDateCheckListener(activity, newToOldButton, oldToNewButton));
      sortBySizeButton.setOnCheckedChangeListener(new SizeLabelListener(activity, newToOldButton, oldToNewButton));
      sortByLengthButton.setOnCheckedChangeListener(new DurationLabelListener(activity, newToOldButton, oldToNewButton));
      ((TextView) dialogView.findViewById(R.id.tvOk))
          .setOnClickListener(new SortApplyListener(activity, sortByNameButton, newToOldButton, oldToNewButton, sortByDateButton, sortBySizeButton, sortByLengthButton, dialog));
      ((TextView) dialogView.findViewById(R.id.tv_cancel)).setOnClickListener(new DismissDialogListener(activity, dialog));
      // Nothing is saved here; choices take effect only through SortApplyListener when OK is
      // tapped.
      dialog.show();
    }
  }
}
