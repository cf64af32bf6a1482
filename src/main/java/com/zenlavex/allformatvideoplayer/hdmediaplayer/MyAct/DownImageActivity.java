/*
 * Shows the images in SavedStatusFragment.savedStatuses in a swipeable pager, starting at the
 * index passed in the "positionnn" extra. The current image can be shared, passed to
 * AppConstants.shareFile, or deleted. currentPosition follows the selected page, and every action
 * uses it as its index into that shared list. Deleting takes one of two paths: on Android 11 and
 * up a media store delete request goes out with code 2222 and onActivityResult finishes the job;
 * below that the file is deleted directly after a confirm dialog. Both paths set
 * SavedStatusActivity.itemDeleted and finish. A banner loads with one fallback to an alternate
 * unit, and interstitials are shown on create and on back.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import adapters.SavedStatusPagerAdapter;

import ads.BannerAds;
import ads.InterstitialAds;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.yandex.metrica.YandexMetrica;

import config.AppConstants;

import analytics.Analytics;

import java.io.File;
import java.util.ArrayList;

import ui.ClickAnimation;

import videoui.SavedStatusFragment;

public class DownImageActivity extends AppCompatActivity {

    public TextView titleText;
    public ImageView backButton;
    public SavedStatusPagerAdapter imageAdapter;
    public ViewPager viewPager;
    public ImageView shareButton;
    public ImageView deleteButton;
    public ImageView whatsappButton;
    /**
     * Index of the page on screen. onCreate sets it from startPosition and onPageSelected updates
     * it after that; the share, whatsappButton and delete handlers all read it.
     */
    public int currentPosition;
    /**
     * The start index from the intent, defaulting to 0. Once the page changes it holds the
     * selected position plus one.
     */
    public int startPosition;
    public String statusType = "";
    public LinearLayout bannerLayout;
    public AdView adView;
    /**
     * Limits the fallback to one alternate-unit attempt for each onCreate; onCreate clears it
     * before the first load.
     */
    public boolean bannerRetried = false;

    /**
     * Creates a new AdView on each call and puts it into container only once it loads, replacing
     * whatever was there; adView always refers to the newest request.
     */
    public void loadBannerAd(Context context, String adUnitId, LinearLayout container) {
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);

        Bundle extras = new Bundle();
        // BannerAds.adContentRating reaches the ad adapter as the max_ad_content_rating network
        // extra on this request.
        extras.putString("max_ad_content_rating", BannerAds.adContentRating);

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        AdSize adSize = AdSize.BANNER;
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Analytics.logEvent(MainAppData.analytics, "Banner_onAdClicked", "Banner_onAdClicked");
                // A click starts a fresh load from the primary unit, and the new banner replaces
                // the clicked one once it loads.
                loadBannerAd(context, BannerAds.bannerUnit, container);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Analytics.logEvent(MainAppData.analytics, "Banner_onAdFailedToLoad", "Banner_onAdFailedToLoad");
                // Example: the primary unit fails, bannerRetried becomes true and the alternate
                // unit is requested; if that fails too, no further load follows until onCreate
                // runs again.
                if (!bannerRetried) {
                    // If first banner failed, try alternate
                    bannerRetried = true;
                    loadBannerAd(context, BannerAds.bannerUnitAlt, container);
                }
            }

            @Override
            public void onAdLoaded() {
                Analytics.logEvent(MainAppData.analytics, "Banner_onAdLoaded", "Banner_onAdLoaded");
                container.removeAllViews();
                container.addView(adView);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2222 is the code deleteImage launches the media store delete request with; RESULT_OK
        // means the user approved it and the system removed the file. This path leaves
        // savedStatuses alone and signals with itemDeleted and the TAG_REFRESH_Delete_second local
        // broadcast.
        if (resultCode == RESULT_OK && requestCode == 2222) {

            SavedStatusActivity.itemDeleted = true;
            MainAppData.analytics.logEvent("DeleteItem", new Bundle());
            YandexMetrica.reportEvent("DeleteItem");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("TAG_REFRESH_Delete_second"));
            Toast.makeText(this, "Delete Successfully", Toast.LENGTH_SHORT).show();
            DownImageActivity.this.finish();

        }
    }

    @Override
    public void onBackPressed() {
        // The dispatcher runs any registered back callbacks or the default back behaviour; only
        // then is the interstitial shown with this activity as its context.
        getOnBackPressedDispatcher().onBackPressed();
        MainAppData.analytics.logEvent("DowImgAct_onBack", new Bundle());
        YandexMetrica.reportEvent("DowImgAct_onBack");
        InterstitialAds.showInterstitial(this, "DowImgAct_onBack");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_down_image);

        bannerLayout = findViewById(R.id.ll_banner);
        TextView lamBanner = findViewById(R.id.banner_txt);

        // The banner loads only with a network; the retry flag is cleared first so this screen
        // gets its own alternate attempt.
        if (BannerAds.isNetworkAvailable(this)) {
            bannerRetried = false;
            loadBannerAd(this, BannerAds.bannerUnit, bannerLayout);
        }

        InterstitialAds.showInterstitial(this, "DowImgAct_onCreate");

        ImageView imageView = findViewById(R.id.imageView);
        viewPager = findViewById(R.id.vpPager);
        titleText = findViewById(R.id.tvSaveImageTitle);
        shareButton = findViewById(R.id.imgShare);
        deleteButton = findViewById(R.id.imgDelete);
        whatsappButton = findViewById(R.id.imgWhatsapp);

        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        ArrayList<SavedStatusModel> allIMG = new ArrayList<SavedStatusModel>();
        Intent intent = getIntent();

        // Only the start index and the type are taken from the extras; the images come from the
        // static SavedStatusFragment.savedStatuses list, not from the intent.
        if (intent != null) {
            startPosition = intent.getIntExtra("positionnn", 0);
            String all_img = intent.getStringExtra("image");
            statusType = intent.getStringExtra("type");
            String for_fb = intent.getStringExtra("atype");

        }

        // The adapter gets the static list, and every index on this screen refers to that same
        // list.
        imageAdapter = new SavedStatusPagerAdapter(DownImageActivity.this, SavedStatusFragment.savedStatuses);
        viewPager.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        // Set the ViewPager to the desired position
        viewPager.setCurrentItem(startPosition);


        // The title is read from the page the pager really selected. The list must not be empty,
        // or get throws IndexOutOfBoundsException.
        titleText.setText(SavedStatusFragment.savedStatuses.get(viewPager.getCurrentItem()).getName());
        currentPosition = startPosition;

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Handle page selection changes
                currentPosition = position;
                String title = SavedStatusFragment.savedStatuses.get(position).getName();
                titleText.setText(title);
                // Example: selecting page 2 sets currentPosition to 2 and startPosition to 3;
                // nothing in this class reads startPosition again after setup.
                String myvalue = position + 1 + "";
                startPosition = Integer.parseInt(myvalue);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ClickAnimation.attach(deleteButton);
        ClickAnimation.attach(whatsappButton);
        ClickAnimation.attach(shareButton);
        shareButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A 200 ms BounceIn plays on the tapped button with no delay, and the
                        // share starts in onEnd, so only after the bounce has finished.
                        YoYo.AnimationComposer config = YoYo.with(Techniques.BounceIn);
                        config.delay(0);
                        config.duration(200);

                        YoYo.AnimatorCallback callback;
                        callback = new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {

                                SavedStatusModel nModel = SavedStatusFragment.savedStatuses.get(currentPosition);

                                File m_file = new File(SavedStatusFragment.savedStatuses.get(currentPosition).getStatusFullPath());
                                // The authority is the package name plus ".provider";
                                // getUriForFile throws IllegalArgumentException if the file is not
                                // under a path that provider declares.
                                Uri contentUri = FileProvider.getUriForFile(
                                        DownImageActivity.this.getApplicationContext(),
                                        DownImageActivity.this.getPackageName() + ".provider",
                                        m_file
                                );

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppConstants.appName);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                startActivity(Intent.createChooser(shareIntent, "Share via"));
                            }
                        };
                        config.onEnd(callback);

                        config.playOn(v);
                    }
                });


        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SavedStatusModel nModel = SavedStatusFragment.savedStatuses.get(currentPosition);
                AppConstants.shareFile(DownImageActivity.this, nModel.getStatusFullPath(), "image/*");
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Android 11 and up asks the media store for user consent through deleteImage and
                // finishes in onActivityResult; older versions delete the File here after a
                // confirm dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deleteImage(SavedStatusFragment.savedStatuses.get(currentPosition).getStatusFullPath());

                } else {
                    AlertDialog.Builder dialog2 = new AlertDialog.Builder(DownImageActivity.this);
                    dialog2.setTitle("Delete Image");
                    dialog2.setMessage("Are you sure you want to delete Image?");
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            File file = new File(SavedStatusFragment.savedStatuses.get(currentPosition).getStatusFullPath());
                            // An undeletable file stays listed. Otherwise the list entry is removed
                            // and the scanner notified, and lastScrollPosition records
                            // where the item was.
                            if (!file.delete()) {
                                Toast.makeText(DownImageActivity.this, "Delete Failed", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SavedStatusFragment.savedStatuses.remove(currentPosition);
                            // The legacy media scanner broadcast asks the media index to rescan
                            // the deleted path.
                            DownImageActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));


                            imageAdapter.notifyDataSetChanged();
                            SavedStatusActivity.itemDeleted = true;
                            // Together with itemDeleted, this tells SavedStatusActivity which
                            // index the removed item had.
                            SavedStatusActivity.lastScrollPosition = currentPosition;

                            Toast.makeText(DownImageActivity.this, "Delete Successfully", 0).show();
                            DownImageActivity.this.finish();
                        }
                    };
                    dialog2.setPositiveButton("Delete", onClickListener);
                    dialog2.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialog2.show();
                }


            }
        });

        if (statusType.equals("0")) {
            String SavedVideoPath = AppConstants.imagesFolderPath;
        }
        Analytics.logEvent(MainAppData.analytics, "DowImgAct_onCreate", "DowImgAct_onCreate");
    }

    // Asks the media store for permission to delete the image at the given path.
    private void deleteImage(String strPath) {

        // Looks up the image's media store _ID by its DATA path, builds the content URI from it
        // and launches the system delete confirmation with code 2222.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> listUri = new ArrayList<>();
            Cursor cursor = null;
            try {
                String[] projection = {MediaStore.Images.Media._ID};
                String selection = MediaStore.Images.Media.DATA + "= ?";
                String[] selectionArgs = {strPath};
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                int t_column_Index = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                // Only the first matching row is used; if no row matches, the path is not in the
                // media index, a toast is shown and nothing is deleted.
                if (cursor.moveToFirst()) {
                    String id = String.valueOf(cursor.getInt(t_column_Index));
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    listUri.add(uri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        PendingIntent pendingIntent = MediaStore.createDeleteRequest(getContentResolver(), listUri);
                        try {
                            startIntentSenderForResult(pendingIntent.getIntentSender(), 2222,
                                    null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(this, "Can not delete video", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception, including one from a null cursor, is only printed, and no delete
                // request goes out.
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null)
                    cursor.close();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.logEvent(MainAppData.analytics, "DowImgAct_onPause", "DowImgAct_onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(MainAppData.analytics, "DowImgAct_onResume", "DowImgAct_onResume");

    }
}
