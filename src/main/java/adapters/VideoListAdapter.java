/*
 * Feeds a RecyclerView from the shared MainAppData.appHelper.allVideos list and mixes video rows
 * with banner ad rows. getItemCount adds banner slots, getItemViewType marks every fifth position
 * as a banner, and onBindViewHolder maps an adapter position back to a list index. These three
 * methods must stay consistent with each other. Video rows drive selection mode through the shared
 * isLoading flag and through each video's selected and long-click flags, which getSelectedVideos
 * and DeleteConfirmListener read later. Banner rows load an AdMob banner once when created, and
 * updateEmptyState switches between the fragment's list and its empty text.
 */
package adapters;

import app.handlers.BaseActivity;
import ads.BannerAds;
import listeners.VideoListListener;
import analytics.Analytics;
import videoui.FoldVideosFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import androidx.appcompat.widget.PopupMenu;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public VideoListListener listener;
    public Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public List<Uri> uriList = new ArrayList<>();
    /**
     * Used twice: as the divisor for banner slots in getItemCount, and as the position above which
     * onBindViewHolder shifts indexes back.
     */
    public int visibleLimit = 4;
    /**
     * Every new BannerViewHolder writes this field, so it points at the container of the most
     * recently created banner row.
     */
    public LinearLayout ll_banner;
    /**
     * Overwritten by every loadBannerAd call, including click reloads and fallback retries.
     */
    public AdView adView;
    /**
     * Shared by all banner rows. It is reset when a banner row is created while the network is
     * available, and set when a load falls back to the alternate unit, so only one fallback
     * happens per reset.
     */
    public boolean bannerFailed = false;

    public VideoListAdapter(Activity activity, VideoListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Below visibleLimit the count is the list size; from visibleLimit up one banner slot is added
     * per visibleLimit videos, e.g. 10 videos give 12 items. An empty list gives 0.
     */
    @Override
    public int getItemCount() {
        if (MainAppData.appHelper.allVideos.isEmpty()) return 0;
        else if (MainAppData.appHelper.allVideos.size() < visibleLimit) {
            return MainAppData.appHelper.allVideos.size();
        } else if (MainAppData.appHelper.allVideos.size() > 1) {
            return MainAppData.appHelper.allVideos.size() + MainAppData.appHelper.allVideos.size() / visibleLimit;
        } else
            return MainAppData.appHelper.allVideos.size();
    }

    /**
     * Type 2 makes onCreateViewHolder build a banner row and type 1 a video row. The position test
     * depends on neither visibleLimit nor the list size.
     */
    @Override
    public int getItemViewType(int position) {
        if (position > 1 && (position + 1) % 5 == 0) {// Every fifth position shows a banner
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Banner holders need no binding: each one loads its ad in its constructor, and a recycled
        // banner row keeps the ad it already shows.
        if (holder instanceof VideoViewHolder) {
            int pos = position;
            // Positions past the visible limit are shifted back by the banners before them
            if (MainAppData.appHelper.allVideos != null && MainAppData.appHelper.allVideos.size() > 0) {
                // With visibleLimit 4, position 5 reads video 4 and position 10 video 8, while
                // positions 4 and 9 are banner slots.
                if (position > visibleLimit) {
                    pos = position - (position + 1) / 5;
                } else {
                    pos = position;
                }
            }
            // Any exception while binding, such as an index outside allVideos, is swallowed by the
            // empty catch below. The recycled row then keeps the content it showed before.
            try {
                VideoViewHolder videoHolder = (VideoViewHolder) holder;
                VideoModel video = MainAppData.appHelper.allVideos.get(pos);
                String bindMessage = "onBindViewHolder: ****VPVideoItem2*****" + video;

                File file = new File(video.getStrPath());
                String parentMessage = "onBindViewHolder: file.getParentFile()   -    " + file.getParentFile();
                String strVideoName = file.getName();

                videoHolder.titleText.setText(strVideoName);
                videoHolder.durationText.setText(video.getStrDurations());
                // Glide loads an image for the local file path into the thumbnail and shows the
                // placeholder until it arrives.
                Glide.with(activity.getApplicationContext())
                        .load(video.getStrPath())
                        .placeholder(R.drawable.plasce)
                        .into(videoHolder.thumbnail);

                // A video with no resolution reads "0x0 | " followed by its size string.
                if (video.getStrResolutions() == null)
                    videoHolder.pathText.setText("0x0 | " + video.getStrFileSize());
                else
                    videoHolder.pathText.setText(video.getStrResolutions() + " | " + video.getStrFileSize());

                // Copied into an effectively final local so the listeners below capture the
                // allVideos index, not the adapter position.
                int finalPos = pos;
                // The row is recoloured from the model on every bind, so the highlight follows the
                // video and not the recycled view.
                videoHolder.rootView.setBackgroundColor(video.isIfSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : Color.TRANSPARENT);
                videoHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press enters selection mode with this video selected; the tap
                        // that ends the press is skipped through the long-click flag.
                        MainAppData.appHelper.isLoading = true;
                        video.setLongClick(true);
                        video.setIfSelected(true);
                        videoHolder.rootView.setBackgroundColor(ContextCompat.getColor(activity, R.color.multiselected));
                        ((BaseActivity) activity).onPermissionsReady();
                        activity.invalidateOptionsMenu();
                        // Returning false leaves the long press unconsumed, so the view can still
                        // deliver a click when the finger is released.
                        return false;
                    }
                });
                videoHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Analytics.newBuilder("onClick:----VPVideoItems---- ").append(MainAppData.appHelper.allVideos).toString();
                        MainAppData.appHelper.currentVideo = video;
                        Analytics.newBuilder("onClick: -----VPVideoItem2----").append(video).toString();
                        // The shared isLoading flag, set by a long press, switches taps from
                        // playing a video to toggling its selection.
                        if (!MainAppData.appHelper.isLoading) {

                            if (!MainAppData.appHelper.isPopupShowing()) {
                                // finalPos is the index into allVideos, so the listener gets the
                                // video's list index and not the row position.
                                listener.onVideoClick(finalPos);
                            } else
                                ((BaseActivity) activity).requestOverlayPermission(activity, true);
                        } else {
                            // Skips the toggle when the long-click flag is still set from the
                            // press that just ended.
                            if ((MainAppData.appHelper.allVideos.size() >= finalPos) && (finalPos >= 0) && (MainAppData.appHelper.allVideos.get(finalPos).isLongClick() == false)) {
                                video.setIfSelected(!video.isIfSelected());
                                videoHolder.rootView.setBackgroundColor(video.isIfSelected() ? ContextCompat.getColor(activity, R.color.multiselected) : Color.TRANSPARENT);
                                if (activity instanceof BaseActivity) {
                                    BaseActivity activity = (BaseActivity) VideoListAdapter.this.activity;
                                    activity.onPermissionsReady();
                                }
                            }

                        }
                        // Cleared after every tap, so only the tap that ends a long press skips
                        // the toggle.
                        try {
                            video.setLongClick(false);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                });

                videoHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PopupMenu optionsMenu = new PopupMenu(activity, view);
                        optionsMenu.inflate(R.menu.all_video_option);
                        // The menu listener gets the same allVideos index as a tap, so menu
                        // actions act on the bound video.
                        optionsMenu.setOnMenuItemClickListener(new VideoMenuListener2(VideoListAdapter.this, video, finalPos));
                        optionsMenu.show();

                        // On Android 11 (API 30) and above rename is hidden; lock is hidden on
                        // every version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            optionsMenu.getMenu().findItem(R.id.action_rename).setVisible(false);
                            optionsMenu.getMenu().findItem(R.id.action_lock).setVisible(false);
                        } else {
                            optionsMenu.getMenu().findItem(R.id.action_rename).setVisible(true);
                            optionsMenu.getMenu().findItem(R.id.action_lock).setVisible(false);
                        }
                    }
                });

                // Each bind shows the row's native ad container through the main thread.
                ExecutorHolder executorHolder = new ExecutorHolder();
                // The post runs after this bind returns, so the ad container becomes visible on a
                // later pass of the main loop.
                new Handler(Looper.getMainLooper()).post(new ShowAdRunnable(executorHolder, videoHolder));
            } catch (Exception exc) {
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 inflates the adaptive banner layout; any other type gets a video row.
        if (viewType == 2) {
            return new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_adaptive_banner, parent, false));
        } else {
            return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_view, parent, false));
        }
    }

    /**
     * Scans the whole shared list in order and returns a new list of the videos whose selected
     * flag is set. The list is empty when none are selected.
     */
    public ArrayList<VideoModel> getSelectedVideos() {
        ArrayList<VideoModel> selectedVideos = new ArrayList<>();
        for (VideoModel video : MainAppData.appHelper.allVideos) {
            if (video.isIfSelected()) {
                selectedVideos.add(video);
            }
        }
        return selectedVideos;
    }

    /**
     * Depends on FoldVideosFragment's static recyclerView and emptyText being set already. After
     * switching their visibility it rebinds every row.
     */
    public void updateEmptyState() {
        int size = MainAppData.appHelper.allVideos.size();
        if (MainAppData.appHelper.allVideos.size() == 0) {
            FoldVideosFragment.recyclerView.setVisibility(View.GONE);
            FoldVideosFragment.emptyText.setVisibility(View.VISIBLE);
        } else {
            FoldVideosFragment.recyclerView.setVisibility(View.VISIBLE);
            FoldVideosFragment.emptyText.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }

    /**
     * Each instance creates its own single-thread executor when it is constructed.
     */
    public class ExecutorHolder {
        public final Executor executor = Executors.newSingleThreadExecutor();

        public ExecutorHolder() {
            new Handler(Looper.getMainLooper());
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleText, durationText, pathText;
        public ImageView thumbnail, optionButton;
        public FrameLayout nativeAdContainer;

        public VideoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            pathText = itemView.findViewById(R.id.tvVideoPath);
            titleText = itemView.findViewById(R.id.tvVideoSearchTitle);
            thumbnail = itemView.findViewById(R.id.imageView);
            durationText = itemView.findViewById(R.id.tvVideoSearchDuration);
            optionButton = itemView.findViewById(R.id.imgViewOption);
            nativeAdContainer = itemView.findViewById(R.id.native_adView);
        }
    }

    /**
     * Built only for view type 2. It requests its ad once at creation, because onBindViewHolder
     * does nothing for banner holders.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public BannerViewHolder(View itemView) {
            super(itemView);
            // Also overwrites the adapter-wide ll_banner field.
            ll_banner = itemView.findViewById(R.id.ll_banner);
            TextView banner_txt = itemView.findViewById(R.id.banner_txt);

            // Without network no request is made and the row stays as inflated. Resetting
            // bannerFailed here gives each new banner row one fallback attempt.
            if (BannerAds.isNetworkAvailable(activity)) {
                bannerFailed = false;
                loadBannerAd(activity, BannerAds.bannerUnit, ll_banner);
            }
        }

        /**
         * Each call creates a new AdView, starts its request and attaches a listener. When the ad
         * loads, the listener puts that AdView into ll_banner_element in place of anything the
         * container held.
         */
        public void loadBannerAd(Context context, String adUnitId, LinearLayout ll_banner_element) {
            adView = new AdView(context);
            // The field is replaced by the next banner row or retry; this load adds its own view.
            AdView loadingView = adView;
            adView.setAdUnitId(adUnitId);

            Bundle extras = new Bundle();
            // Passes the maximum content rating from BannerAds to the AdMob adapter as a network
            // extra.
            extras.putString("max_ad_content_rating", BannerAds.adContentRating);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            adView.setAdSize(AdSize.BANNER);

            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Analytics.logEvent(MainAppData.analytics, "Banner_onAdClicked", "Banner_onAdClicked");
                    // A click starts a new request on the main unit. The clicked banner stays
                    // shown until the new one loads and replaces it.
                    BannerViewHolder.this.loadBannerAd(context, BannerAds.bannerUnit, ll_banner_element);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Analytics.logEvent(MainAppData.analytics, "Banner_onAdFailedToLoad", "Banner_onAdFailedToLoad");
                    // Fall back to the alternate unit once
                    if (!bannerFailed) {
                        // If the alternate unit also fails, bannerFailed is already true, so no
                        // further request is made until a new banner row resets the flag.
                        bannerFailed = true;
                        BannerViewHolder.this.loadBannerAd(context, BannerAds.bannerUnitAlt, ll_banner_element);
                    }
                }

                @Override
                public void onAdLoaded() {
                    Analytics.logEvent(MainAppData.analytics, "Banner_onAdLoaded", "Banner_onAdLoaded");
                    // Clearing the container first means only one banner is shown at a time.
                    ll_banner_element.removeAllViews();
                    ll_banner_element.addView(loadingView);
                }
            });
        }
    }
}
