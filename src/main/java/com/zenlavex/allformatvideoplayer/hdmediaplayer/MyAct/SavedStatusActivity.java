/*
 * Hosts the saved-media screen: a one-page ViewPager holding a MediaTabsFragment titled "Saved", a
 * banner ad in ll_banner, and a back button. On creation it makes sure the folder at
 * AppConstants.videosFolderPath exists and requests an interstitial. Delete confirmations that
 * return with request code 1111111 or 2222 broadcast TAG_REFRESH_Delete_second through the local
 * broadcast manager. FoldVideoActivity's receiver listens for that action while it is resumed.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.yandex.metrica.YandexMetrica;

import ads.BannerAds;
import ads.InterstitialAds;

import config.AppConstants;

import videoui.MediaTabsFragment;

import analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SavedStatusActivity extends AppCompatActivity {

    public static int lastPosition = -1;
    public static int lastScrollPosition = -1;
    /**
     * Set to true after a confirmed delete with code 2222; no code here resets it.
     */
    public static boolean itemDeleted = false;
    public static boolean refreshPending = false;
    public ImageView backButton;
    public ViewPager viewPager;
    public LinearLayout bannerContainer;
    public AdView bannerAdView;
    /**
     * Limits the switch to the alternate ad unit to one attempt; onCreate resets it before the
     * first load.
     */
    public boolean bannerFallbackShown = false;

    /**
     * Builds a new AdView on every call and requests a standard banner, passing the
     * max_ad_content_rating extra to the AdMob adapter. The banner is added to the container only
     * once it has loaded.
     */
    public void loadBannerAd(final Context context, String adUnitId, final LinearLayout container) {
        bannerAdView = new AdView(context);
        bannerAdView.setAdUnitId(adUnitId);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", BannerAds.adContentRating);
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Analytics.logScreenEvent(MainAppData.analytics, "Banner_onAdClicked", "Banner_onAdClicked");
                // A click starts loading a fresh banner from the primary unit; it replaces the
                // clicked one once it loads.
                loadBannerAd(context, BannerAds.bannerUnit, container);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Analytics.logScreenEvent(MainAppData.analytics, "Banner_onAdFailedToLoad", "Banner_onAdFailedToLoad");
                // The first failure retries once with bannerUnitAlt. A failure of that retry, or
                // of any later load, is only logged.
                if (!bannerFallbackShown) {
                    bannerFallbackShown = true;
                    loadBannerAd(context, BannerAds.bannerUnitAlt, container);
                }
            }

            @Override
            public void onAdLoaded() {
                Analytics.logScreenEvent(MainAppData.analytics, "Banner_onAdLoaded", "Banner_onAdLoaded");
                // Removing the old views first keeps at most one banner in the container.
                container.removeAllViews();
                container.addView(bannerAdView);
            }
        });
    }

    /**
     * A resultCode of -1 equals Activity.RESULT_OK. Both codes send the same refresh broadcast;
     * 1111111 also sets AppConstants.isEnabled, and 2222 also sets itemDeleted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1111111:
                if (resultCode == -1) {
                    MainAppData.analytics.logEvent("DeleteItem", new Bundle());
                    YandexMetrica.reportEvent("DeleteItem");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH_Delete_second"));
                    AppConstants.isEnabled = true;
                    Toast.makeText(SavedStatusActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();

                }
        }
        switch (requestCode) {
            case 2222:
                if (resultCode == -1) {
                    itemDeleted = true;
                    MainAppData.analytics.logEvent("DeleteItem", new Bundle());
                    YandexMetrica.reportEvent("DeleteItem");

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH_Delete_second"));
                    Toast.makeText(SavedStatusActivity.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * super finishes the activity first; the interstitial is then requested under the placement
     * name DownloadAct_onBack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        boolean isFirst = MainActivity.isFirstLaunch;
        MainAppData.analytics.logEvent("SavedStatusAct_onBack", new Bundle());
        YandexMetrica.reportEvent("SavedStatusAct_onBack");
        InterstitialAds.showInterstitial(this, "DownloadAct_onBack");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_status);

        this.bannerContainer = findViewById(R.id.ll_banner);
        TextView tvBannerCategory = findViewById(R.id.banner_txt);
        // The banner is only requested when a network is available; otherwise the container is
        // left as the layout defines it.
        if (BannerAds.isNetworkAvailable(this)) {
            bannerFallbackShown = false;
            loadBannerAd(this, BannerAds.bannerUnit, this.bannerContainer);
        }

        InterstitialAds.showInterstitial(this, "SavedStatusAct_onCreate");

        // mkdirs returns false both when creation fails and when the folder already exists, so the
        // second message also prints on every later launch.
        File dir = new File(AppConstants.videosFolderPath);
        try {
            if (dir.mkdirs()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewPager = findViewById(R.id.viewPagerStatusSaver);

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // ViewPager raises a limit below 1 to 1, and with a single page this has no visible
        // effect.
        viewPager.setOffscreenPageLimit(0);
        SavedPagerAdapter savedPagerAdapter = new SavedPagerAdapter(this, getSupportFragmentManager());
        MediaTabsFragment mediaTabsFragment = new MediaTabsFragment();
        // The fragment and its title are added before setAdapter, so getCount already returns 1
        // when the pager first asks.
        savedPagerAdapter.fragmentList.add(mediaTabsFragment);
        savedPagerAdapter.fragmentTitle.add("Saved");
        viewPager.setAdapter(savedPagerAdapter);
        viewPager.setCurrentItem(0);
        Analytics.logScreenEvent(MainAppData.analytics, "SavedStatusAct_onCreate", "SavedStatusAct_onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.logScreenEvent(MainAppData.analytics, "SavedStatusAct_onPause", "SavedStatusAct_onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        Analytics.logScreenEvent(MainAppData.analytics, "SavedStatusAct_onResume", "SavedStatusAct_onResume");

    }

    /**
     * Pages come straight from fragmentList by index, so the pager sees exactly as many pages as
     * were added to that list.
     */
    public class SavedPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> fragmentTitle = new ArrayList<>();

        public SavedPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

    }
}
