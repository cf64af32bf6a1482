/*
 * Handles the delete button of one saved status row, with a path chosen by API level. On API 30
 * and above it finds the image's MediaStore id from its file path and launches the system delete
 * request with request code 2222, so the result arrives in the hosting activity's result callback.
 * Below API 30 it shows a confirmation dialog whose Delete button passes this listener to
 * ConfirmDeleteListener, which deletes the file directly.
 */
package adapters;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class DeleteClickListener implements View.OnClickListener {
   public final SavedStatusAdapter adapter;
   /**
    * Adapter position captured at bind time; ConfirmDeleteListener reads this field and the
    * adapter to find and remove the row.
    */
   public final int position;

   public DeleteClickListener(SavedStatusAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= 30) {
         String path = adapter.statusList.get(position).getStatusFullPath();
         // Look up the media store entry of the file and ask the system to delete it
         ArrayList<Uri> uris = new ArrayList<>();
         // The query asks only for _id and matches the _data column exactly against the full path;
         // only the first matching row is used.
         String[] projection = {"_id"};
         String[] selectionArgs = {path};
         Cursor cursor = null;
         try {
            cursor = adapter.context.getContentResolver()
                  .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_data= ?", selectionArgs, null);
            int columnIndex = cursor.getColumnIndex("_id");
            if (cursor.moveToFirst()) {
               String id = String.valueOf(cursor.getInt(columnIndex));
               uris.add(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
               // The adapter's context is cast to Activity because startIntentSenderForResult
               // needs one; a non-activity context throws ClassCastException, which the outer
               // catch prints.
               Activity activity = (Activity) adapter.context;
               if (sdkInt >= 30) {
                  PendingIntent deleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
                  try {
                     activity.startIntentSenderForResult(deleteRequest.getIntentSender(), 2222, null, 0, 0, 0);
                  } catch (IntentSender.SendIntentException e) {
                     e.printStackTrace();
                  }
               }
            } else {
               // No MediaStore image row has this path, so nothing is deleted and only a toast is
               // shown.
               Toast.makeText(adapter.context, "Can not delete video", Toast.LENGTH_SHORT).show();
            }
         } catch (Exception e) {
            // Any failure of the query or the launch, including a null cursor from the resolver,
            // is only printed, and the row stays in the list.
            e.printStackTrace();
         } finally {
            // Closing in finally releases the cursor on success, on an empty result and after an
            // exception.
            if (cursor != null) {
               cursor.close();
            }
         }
      } else {

         AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
         builder.setTitle("Delete Image");
         builder.setMessage("Are you sure you want to delete Image?");
         ConfirmDeleteListener confirmListener = new ConfirmDeleteListener(this);
         builder.setPositiveButton("Delete", confirmListener);
         builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.cancel();
            }
         });
         builder.show();
      }
   }
}
