/*
 * Shows saved status images as rows with a Glide-loaded thumbnail, a title, a share button and a
 * delete button. Tapping the thumbnail opens DownImageActivity with the image path and type. Share
 * sends the file through a FileProvider URI, and delete is handled by DeleteClickListener.
 * DeleteClickListener and ConfirmDeleteListener read and edit statusList and context directly.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.DownImageActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import config.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public Context context;
   /**
    * Shared with the delete listeners, which remove entries from it; with the context-only
    * constructor it must be assigned before the adapter is used, since getItemCount dereferences
    * it.
    */
   public ArrayList<SavedStatusModel> statusList;

   /**
    * The activity argument is not stored; only the list and the context are kept.
    */
   public SavedStatusAdapter(Activity activity, Context context, ArrayList<SavedStatusModel> statusList) {
      this.statusList = statusList;
      this.context = context;
   }

   public SavedStatusAdapter(Context context) {
      this.context = context;
   }

   @Override
   public int getItemCount() {
      return this.statusList.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
      Glide.with(this.context).load(this.statusList.get(position).getStatusFullPath()).into(((SavedStatusAdapter.SavedStatusViewHolder)holder).thumbnailView);
      final SavedStatusModel model = this.statusList.get(position);
      String fullPath = this.statusList.get(position).getStatusFullPath();
      ((SavedStatusAdapter.SavedStatusViewHolder)holder).titleView.setText(this.statusList.get(position).getName());
      ((SavedStatusAdapter.SavedStatusViewHolder)holder).titleView.setSelected(true);
      ((SavedStatusAdapter.SavedStatusViewHolder)holder).thumbnailView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            SavedStatusModel clickedModel = SavedStatusAdapter.this.statusList.get(position);
            Intent intent = new Intent(SavedStatusAdapter.this.context, DownImageActivity.class);
            // DownImageActivity receives the position under "positionnn", the full path under
            // "image", the status type as a string, and "atype" fixed to "0".
            intent.putExtra("positionnn", position);
            intent.putExtra("image", clickedModel.getStatusFullPath());
            intent.putExtra("type", clickedModel.getStatusType() + "");
            intent.putExtra("atype", "0");
            SavedStatusAdapter.this.context.startActivity(intent);
         }
      });
      ((SavedStatusAdapter.SavedStatusViewHolder)holder).shareButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            String statusPath = SavedStatusAdapter.this.statusList.get(position).getStatusFullPath();
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared in the manifest, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(SavedStatusAdapter.this.context, SavedStatusAdapter.this.context.getPackageName() + ".provider", new File(statusPath));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.SUBJECT", AppConstants.appName);
            intent.putExtra("android.intent.extra.STREAM", uri);
            SavedStatusAdapter.this.context.startActivity(Intent.createChooser(intent, "Share via"));
         }
      });
      ((SavedStatusAdapter.SavedStatusViewHolder)holder).deleteButton.setOnClickListener(new DeleteClickListener(this, position));
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new SavedStatusAdapter.SavedStatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_image, parent, false));
   }

   public class SavedStatusViewHolder extends RecyclerView.ViewHolder {
      public ImageView deleteButton;
      public ImageView shareButton;
      public ImageView thumbnailView;
      public TextView titleView;

      public SavedStatusViewHolder(View itemView) {
         super(itemView);
         CardView cardView = (CardView)itemView.findViewById(R.id.cardView);
         this.thumbnailView = (ImageView)itemView.findViewById(R.id.imgImage);
         this.titleView = (TextView)itemView.findViewById(R.id.tvImageTitle);
         this.shareButton = (ImageView)itemView.findViewById(R.id.imgMoreSavedImage);
         this.deleteButton = (ImageView)itemView.findViewById(R.id.imgDeleteSaveImage);
      }
   }
}
