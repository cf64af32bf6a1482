/*
 * Pages through saved status images, one page per entry of the caller's list, each loaded with
 * Glide. Each page gets three buttons: a share-chooser button, a button that sends the image
 * straight to the app with package "com.whatsapp", and a delete button handled by
 * PagerDeleteClickListener. deleteStatusFile removes the file, then its list entry. Every click
 * handler looks up its entry by the page position captured when that page was built.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import config.AppConstants;

import java.io.File;
import java.util.ArrayList;

public class SavedStatusPagerAdapter extends PagerAdapter {
    /**
     * Overwritten by each instantiateItem call, so these fields hold the views of the page built
     * last, not necessarily the page on screen.
     */
    public ImageView statusImage, shareButton, whatsappButton, deleteButton;
    public Context context;
    public LayoutInflater inflater;
    /**
     * The caller's list itself; getCount reads its size, so removals from it change the page
     * count.
     */
    public ArrayList<SavedStatusModel> statuses;

    public SavedStatusPagerAdapter(Context context, ArrayList<SavedStatusModel> savedImages) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.statuses = savedImages;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        // Pages are the inflated root views, cast to RelativeLayout here and in isViewFromObject. The item
        // layout's root must therefore be a RelativeLayout.
        viewGroup.removeView((RelativeLayout) obj);
    }

    @Override
    public int getCount() {
        return this.statuses.size();
    }

    @SuppressLint({"NewApi"})
    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {

        View inflate = this.inflater.inflate(R.layout.item_whatsapp_save_image, viewGroup, false);
        this.statusImage = inflate.findViewById(R.id.imageView);

        Glide.with(this.context).load(this.statuses.get(position).getStatusFullPath()).into(this.statusImage);

        // The same view is added to the container and returned as the page key that isViewFromObject compares.
        viewGroup.addView(inflate);

        CardView cardView = inflate.findViewById(R.id.cardViewItemSaveImage);
        this.shareButton = inflate.findViewById(R.id.imgShareSaveImage);
        this.whatsappButton = inflate.findViewById(R.id.img_wp);
        this.deleteButton = inflate.findViewById(R.id.imgDeleteBtnDow);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavedStatusModel savedStatusModel = statuses.get(position);
                String statusFullPath = savedStatusModel.getStatusFullPath();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.appName);
                intent.setType("image/*");
                // FileProvider gives the receiving app a readable content URI in place of a raw
                // file path.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(statusFullPath)));
                context.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });

        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isWhatsAppInstalled = false;

                PackageManager packageManager = context.getPackageManager();

                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // leaving the flag false.
                    packageManager.getPackageInfo("com.whatsapp", 0);
                    isWhatsAppInstalled = true;
                } catch (PackageManager.NameNotFoundException unused) {
                }
                if (isWhatsAppInstalled) {
                    SavedStatusModel savedStatusModel = statuses.get(position);
                    // The authority is the package name plus ".provider", the FileProvider the
                    // manifest declares.
                    Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(savedStatusModel.getStatusFullPath()));
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    // setPackage limits the send to that one app; if it cannot take the intent,
                    // the catch shows the same toast.
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.appName);
                    intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException unused2) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        this.deleteButton.setOnClickListener(new PagerDeleteClickListener(this, position));
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity comparison: a page matches only the exact view returned by instantiateItem.
        return view == (RelativeLayout) obj;
    }

    @SuppressLint({"WrongConstant"})
    public void deleteStatusFile(String path, int i) {
        // A missing file returns silently with the list unchanged. The entry at index i is removed
        // only when the delete succeeds.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.delete()) {
            statuses.remove(i);
            Toast.makeText(context, "Delete Successfully", Toast.LENGTH_SHORT).show();
            System.out.println("file Deleted :" + path);
        } else {
            Toast.makeText(context, "Delete Failed", Toast.LENGTH_SHORT).show();
            System.out.println("file not Deleted :" + path);
        }
    }
}
