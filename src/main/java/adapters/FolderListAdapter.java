/*
 * Lists the folders held in MainAppData.appHelper.folders and inserts one banner ad row at adapter
 * position adInterval once there are more than adInterval folders. A tapped folder row is stored
 * as the current folder and search query in static fields, and then FoldVideoActivity is opened.
 * The row's option button opens a share menu through FolderOptionClickListener. The banner holder
 * loads an AdMob banner and retries once with an alternate unit, sharing the adView, adFailed and
 * bannerContainer fields with the adapter.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.FoldVideoActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.FolderModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import ads.BannerAds;
import config.AppConstants;
import analytics.Analytics;
import videoui.FoldersFragment;

import java.util.ArrayList;

/**
 * Shows the folders in MainAppData.appHelper.folders. One banner row is inserted after the first
 * adInterval folders.
 */
public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;

    /**
     * Number of folder rows shown before the banner, set to 4 in the constructor; getItemCount,
     * getItemViewType and onBindViewHolder all shift positions around it.
     */
    public int adInterval;

    //banner ads
    public AdView adView;
    /**
     * Set after the first failed load, so the alternate unit is tried only once; each banner
     * holder created while online resets it to false.
     */
    public boolean adFailed = false;
    public LinearLayout bannerContainer;

    public FolderListAdapter(Activity activity) {
        new ArrayList<>();
        adInterval = 4;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // Adds one row for the banner only when there are more than adInterval folders. With
        // adInterval 4, three folders give 3 rows and six folders give 7, with the banner at
        // position 4; an empty list gives 0.
        return MainAppData.appHelper.folders.isEmpty() ? 0 : MainAppData.appHelper.folders.size() <= adInterval ? MainAppData.appHelper.folders.size() : MainAppData.appHelper.folders.size() > 1 ? MainAppData.appHelper.folders.size() + 1 : MainAppData.appHelper.folders.size();
    }

    /**
     * Type 2 is the banner and type 1 a folder; position adInterval exists only when getItemCount
     * added the extra row, so lists of adInterval or fewer folders never show a banner.
     */
    @Override
    public int getItemViewType(int position) {
        // a single banner row follows the first adInterval folders
        return position == adInterval ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FolderViewHolder) {

            if (MainAppData.appHelper.folders != null && MainAppData.appHelper.folders.size() > 0) {
                // Positions after the banner are shifted back by one to index the folder list.
                // With adInterval 4, adapter position 5 reads folder 4, while position 4 is the
                // banner and never reaches this branch.
                if (position > adInterval) {
                    position--;
                }
            }

            // pos holds the folder index rather than the adapter position, and it is sent to
            // FoldVideoActivity as the "pos" extra.
            final int pos = position;
            FolderModel mainModel = MainAppData.appHelper.folders.get(position);
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            folderViewHolder.folderNameView.setText(mainModel.getStrFolderName());
            String strFolderName = mainModel.getStrFolderName();
            folderViewHolder.folderPathView.setText(mainModel.getStrFolderPath());
            folderViewHolder.folderSizeView.setText(String.valueOf(mainModel.getArrayList().size()).concat(" ").concat("Videos"));
            int newSize = mainModel.getArrayList().size();
            String name = mainModel.getStrFolderName();
            String path = mainModel.getStrFolderPath();
            int length = mainModel.getArrayList().size();
            folderViewHolder.rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The folder and its name are stored in static fields before FoldVideoActivity
                    // is started.
                    VideoListAdapter2.fromFolder = true;
                    MainAppData.appHelper.currentFolder = mainModel;
                    AppConstants.searchQuery = MainAppData.appHelper.currentFolder.getStrFolderName();
                    Intent intent = new Intent(activity, FoldVideoActivity.class);
                    intent.putExtra("pos", pos);
                    activity.startActivity(intent);
                    MainActivity.toolBar.setVisibility(View.VISIBLE);
                    activity.overridePendingTransition(R.anim.slide_left_site, R.anim.sliding);
                }
            });

            // The option listener receives the folder index and the model, not the adapter
            // position.
            folderViewHolder.optionButton.setOnClickListener(new FolderOptionClickListener(this, position, mainModel));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new FolderListAdapter.BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_adaptive_banner, parent, false));
        }
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView optionButton;
        public TextView folderNameView;
        public TextView folderPathView;
        public TextView folderSizeView;
        public View rowView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            folderNameView = (TextView) itemView.findViewById(R.id.txtFolderName);
            folderPathView = (TextView) itemView.findViewById(R.id.txtFolderPath);
            folderSizeView = (TextView) itemView.findViewById(R.id.txtFolderSize);
            optionButton = (ImageView) itemView.findViewById(R.id.imageViewOption);
        }
    }

    /**
     * Rebinds all rows, then hides FoldersFragment's static recyclerView when the folder list is
     * empty and shows it otherwise.
     */
    public void updateEmptyState() {
        notifyDataSetChanged();
        if (MainAppData.appHelper.folders.size() == 0)
            FoldersFragment.recyclerView.setVisibility(View.GONE);
        else FoldersFragment.recyclerView.setVisibility(View.VISIBLE);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(View view) {
            super(view);
            // Each new banner holder overwrites the adapter's shared bannerContainer. Only when
            // the network is available does it reset adFailed and start loading the primary unit;
            // offline, the inflated layout is left as it is.
            bannerContainer = view.findViewById(R.id.ll_banner);

            TextView tv = view.findViewById(R.id.banner_txt);
            if (BannerAds.isNetworkAvailable(activity)) {
                adFailed = false;
                loadBannerAd(activity, BannerAds.bannerUnit, bannerContainer);
            }
        }

        public void loadBannerAd(final Context context, String adId, LinearLayout llContainer) {
            // Every call creates a new AdView and replaces the adapter's adView field, so a retry
            // never reuses the view that failed.
            adView = new AdView(context);

            adView.setAdUnitId(adId);
            Bundle extras = new Bundle();
            // The content rating from BannerAds is passed to the AdMob adapter as the
            // max_ad_content_rating network extra.
            extras.putString("max_ad_content_rating", BannerAds.adContentRating);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

            adView.setAdSize(AdSize.BANNER);

            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked();
                    Analytics.logEvent(MainAppData.analytics, "Banner_onAdClicked", "Banner_onAdClicked");
                    // After a click, a fresh banner from the primary unit is loaded into the same
                    // container.
                    loadBannerAd(context, BannerAds.bannerUnit, llContainer);

                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Code to be executed when an ad request fails.
                    Analytics.logEvent(MainAppData.analytics, "Banner_onAdFailedToLoad", "Banner_onAdFailedToLoad");
                    // The first failure retries with bannerUnitAlt; any later failure, including
                    // one of the alternate unit, is only logged.
                    if (!adFailed) {
                        adFailed = true;
                        loadBannerAd(context, BannerAds.bannerUnitAlt, llContainer);

                    }
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Analytics.logEvent(MainAppData.analytics, "Banner_onAdLoaded", "Banner_onAdLoaded");
                    // Clearing the container first means the newly loaded AdView replaces any
                    // earlier banner or placeholder content.
                    llContainer.removeAllViews();
                    llContainer.addView(adView);
                }

            });
        }
    }
}
