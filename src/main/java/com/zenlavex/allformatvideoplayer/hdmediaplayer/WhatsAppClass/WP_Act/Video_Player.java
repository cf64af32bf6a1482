/*
 * Shows saved videos as a vertical, full-screen pager with one video per page, and plays only the
 * page that is snapped on screen. onCreate reads the video list as JSON from shared preferences
 * and the start index from the "pos" intent extra, then builds VideoAdapter. It also installs a
 * scroll listener: each time the page index changes, it releases the old SimpleExoPlayer and
 * builds a new one for the visible ItemHolder. The scroll listener, lifecycle callbacks, save
 * dialog and playback-state callback all share player, currentHolder, lastHolder and the static
 * initialPosition, so each of them assumes a page has already been bound. saveVideo confirms with
 * the user before saving the current video, and may then share the saved copy to WhatsApp.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.OpenAdsManager;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.yandex.metrica.YandexMetrica;

import ads.InterstitialAds;

import config.AppConstants;

import download.VideoDownloader;

import ui.ClickAnimation;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import listener.DownClickListener;
import listener.PlayPauseClickListener;
import listener.PlayerTouchListener;
import listener.ShareClickListener;
import listener.WhatsappShareClickListener;

import model.VideoItem;

import androidx.recyclerview.widget.PagerSnapHelper;

import analytics.Analytics;

public class Video_Player extends AppCompatActivity implements Player.EventListener {

    /**
     * Static, so it outlives this instance. It starts as the intent's "pos" value and is then
     * overwritten with each newly bound page. onPlayerStateChanged reads it to choose the next
     * page, and the share listeners read it as the current index.
     */
    public static int initialPosition = 0;
    /**
     * Starts at -1 so that the first onScrolled call, which computes page 0 or the start page,
     * always differs from it and binds a player.
     */
    public int currentPosition = -1;
    public VideoDownloader downloader;
    public ImageView downButton;
    public String downloadUrl;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    public LinearLayoutManager layoutManager;
    public VideoAdapter adapter;
    /**
     * onScrolled always sets currentHolder and lastHolder together to the same holder. Code that
     * touches the play button through this field needs a page to have been bound first.
     */
    public VideoAdapter.ItemHolder currentHolder;
    public VideoAdapter.ItemHolder lastHolder;
    /**
     * Only one player exists at a time. It is released and replaced whenever the visible page
     * index changes, and released and set to null in onDestroy.
     */
    public SimpleExoPlayer player;
    public RecyclerView recyclerView;
    public ImageView shareButton;
    public AlertDialog saveDialog;
    public String currentTitle;
    public ArrayList<VideoItem> videoList;
    public ImageView whatsappShareButton;
    public ImageView backButton;

    /**
     * The focus listener pauses playback on any reported audio-focus change, whatever its code,
     * and switches the page button to the play icon. It needs currentHolder to be set whenever
     * player is playing.
     */
    public Video_Player() {
        this.videoList = new ArrayList<>();
        this.focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                AudioManager audioManager = (AudioManager) Video_Player.this.getSystemService(AUDIO_SERVICE);
                if (Video_Player.this.player != null && Video_Player.this.player.getPlayWhenReady()) {
                    Video_Player.this.player.setPlayWhenReady(false);
                    Video_Player.this.currentHolder.playbackButton.setImageResource(R.drawable.img_play);
                }
            }
        };
    }

    /**
     * Checks whether WhatsApp is installed by looking up its package info; if it is missing, shows
     * a toast and stops. Otherwise it scans the file at str first, so that the completion callback
     * receives a media Uri. That Uri is then sent as the stream of a SEND intent that only
     * WhatsApp can handle.
     */
    public static void shareToWhatsApp(final Context context, String str) {
        boolean z;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.whatsapp", 0);
            z = true;
        } catch (PackageManager.NameNotFoundException unused) {
            z = false;
        }
        if (!z) {
            Toast.makeText(context, "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{str}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.appName));
                intent.setType("text/plain");
                intent.setType("video/*");
                intent.setPackage("com.whatsapp");
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.appName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context, "whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Requests lasting focus on the music stream. Any later focus change reaches focusListener,
     * which pauses the player.
     */
    public void requestAudioFocus() {
        ((AudioManager) getSystemService(AUDIO_SERVICE)).requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Skips the save when a file with the same name already exists in the app's videos folder. For
     * example, for "/a/b/clip.mp4" it checks videosFolderPath + "clip.mp4". In that case it shows
     * a toast and returns without touching playback. Otherwise it pauses and asks for
     * confirmation.
     */
    public void saveVideo(String str) {
        File[] fileArr = {new File(str)};
        String path = fileArr[0].toString();
        String name = fileArr[0].getName();
        fileArr[0] = new File(path);
        StringBuilder sb = new StringBuilder();
        // Target is Downloads/<appName>/Video/<name>, e.g. Downloads/<appName>/Video/clip.mp4.
        sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        sb.append(File.separator);
        sb.append(AppConstants.appName);
        sb.append(File.separator);
        sb.append(name);
        // The name is appended to videosFolderPath directly, so that path must already end with a
        // separator.
        File file2 = new File(AppConstants.videosFolderPath + name);
        if (file2.exists()) {
            Toast toastMessage = Toast.makeText(this, "File Already Exits.", Toast.LENGTH_SHORT);
            toastMessage.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toastMessage.show();
            return;
        }
        // Playback is paused while the dialog is open. Save resumes it, and Cancel leaves it
        // paused.
        this.player.setPlayWhenReady(false);
        this.currentHolder.playbackButton.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Video Save !!!");
        builder.setMessage("Do you want Video save to gallery ?");

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Video_Player.this.player.setPlayWhenReady(true);
                Video_Player.this.currentHolder.playbackButton.setImageDrawable(Video_Player.this.getResources().getDrawable(R.drawable.pause));
                // On API levels above Q, the video is written through MediaStore from downloadUrl.
                // On older ones, the file at the current item's path is copied. Both branches read
                // the item at currentPosition, which is the page last bound by onScrolled.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    Video_Player.this.downloader.saveToMediaStore(Uri.parse(Video_Player.this.downloadUrl), Video_Player.this.videoList.get(Video_Player.this.currentPosition).title, Video_Player.this.getApplicationContext());
                } else {
                    String str = Video_Player.this.videoList.get(Video_Player.this.currentPosition).path;
                    String title = Video_Player.this.videoList.get(Video_Player.this.currentPosition).title;
                    VideoDownloader downloaderLocal = Video_Player.this.downloader;
                    Video_Player activity = Video_Player.this;
                    File file = new File(activity.videoList.get(activity.currentPosition).path);
                    downloaderLocal.saveToFile(file, activity.videoList.get(activity.currentPosition).title, Video_Player.this, "video");
                }
                // Rebinding lets onBindViewHolder find the new saved copy and point each holder's
                // videoUrl at it.
                Video_Player.this.adapter.notifyDataSetChanged();
                VideoAdapter.ItemHolder holder = Video_Player.this.lastHolder;
                int position = Video_Player.initialPosition;
                // isEnabled works as a one-shot flag. When it is set, the saved copy (a path
                // ending in title + ".mp4") is shared to WhatsApp, and then the flag is cleared so
                // the next save does not share.
                if (AppConstants.isEnabled) {
                    Video_Player activity = Video_Player.this;
                    StringBuilder pathBuilder = Analytics.newBuilder(AppConstants.videosFolderPath);
                    Video_Player.shareToWhatsApp(activity, pathBuilder.append(activity.videoList.get(activity.currentPosition).title).append(".mp4").toString());
                    AppConstants.isEnabled = false;
                }
            }
        };

        builder.setPositiveButton("Save", onClickListener);
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        };

        builder.setNegativeButton("Cancel", onClickListener2);
        AlertDialog create = builder.create();
        this.saveDialog = create;
        // Touching outside does not dismiss the dialog, so it only closes through Save or Cancel.
        // It is kept in saveDialog so that onResume does not restart playback while it is showing.
        create.setCanceledOnTouchOutside(false);
        this.saveDialog.show();
        // AlertDialog buttons exist only after show(), so they are coloured after that call.
        this.saveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.app_main));
        this.saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.app_main));
    }

    @Override
    public void onPlayerStateChanged(boolean z, int i) {
        if (i != 3) {
            if (i == 4) {
                // Playback ended: move on to the next video, or close after the last one
                if (this.adapter.getItemCount() - 1 != initialPosition) {
                    this.recyclerView.smoothScrollToPosition(initialPosition + 1);
                } else {
                    finish();
                }
            }
        } else {
            // Ready hides the loading animation of the page that owns the player.
            this.lastHolder.progressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; after it, the event is reported to both analytics
        // services and an interstitial ad is requested under the same event name.
        super.onBackPressed();
        MainAppData.analytics.logEvent("VidPlayerAct_onBack", new Bundle());
        YandexMetrica.reportEvent("VidPlayerAct_onBack");
        InterstitialAds.showInterstitial(this, "VidPlayerAct_onBack");
    }

    /**
     * The remaining Player.EventListener callbacks have empty bodies; only state changes drive
     * this screen.
     */
    @Override
    public void onLoadingChanged(boolean z) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerError(ExoPlaybackException exoPlaybackException) {
    }

    @Override
    public void onPositionDiscontinuity(int i) {
    }

    @Override
    public void onRepeatModeChanged(int i) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object obj, int i) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
    }

    /**
     * Binds VideoItem entries to full-height pages. It holds the same list object the activity
     * passes in, so changes to videoList show up on the next bind.
     */
    public class VideoAdapter extends RecyclerView.Adapter {
        public ArrayList<VideoItem> items = new ArrayList<>();
        public String currentName;

        public VideoAdapter(Context context, ArrayList<VideoItem> arrayList) {
            this.items = arrayList;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ItemHolder holder = (ItemHolder) viewHolder;
            VideoItem item = this.items.get(i);
            holder.titleView.setText(item.title);
            // currentName is overwritten on every bind, so it holds the name of the most recently
            // bound item, which is not necessarily the one on screen.
            this.currentName = Analytics.buildString(new StringBuilder(), item.title, ".mp4");
            File file = new File(AppConstants.videosFolderPath + this.currentName);
            // Prefer the already saved copy over the original path
            if (file.exists()) {
                holder.videoUrl = String.valueOf(file);
            } else {
                holder.videoUrl = item.path;
            }
            // A new listener is attached on every bind, so a recycled holder always controls the
            // item it currently shows.
            holder.playbackButton.setOnClickListener(new PlayPauseClickListener(this, holder));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wp_video_play_item, viewGroup, false));
        }

        /**
         * Holds one page's views and the URL to play. The player is attached to playerView later,
         * by onScrolled, and only for the visible page.
         */
        public class ItemHolder extends RecyclerView.ViewHolder {
            public String videoUrl;
            public final ImageView playbackButton;
            public LottieAnimationView progressView;
            public PlayerView playerView;
            public final TextView titleView;

            public ItemHolder(View view) {
                super(view);
                this.progressView = view.findViewById(R.id.progrress);
                this.playerView = view.findViewById(R.id.videoFullScreenPlayer);
                this.titleView = view.findViewById(R.id.tv);
                this.playbackButton = view.findViewById(R.id.img_playback);
            }

            public String getVideoUrl() {
                return Analytics.buildString(new StringBuilder(), videoUrl, "");
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wp_activity_video_player);
        this.downloader = new VideoDownloader();
        this.recyclerView = findViewById(R.id.rv);
        this.backButton = findViewById(R.id.iv_back);
        this.downButton = findViewById(R.id.iv_down);
        this.shareButton = findViewById(R.id.iv_share);
        this.whatsappShareButton = findViewById(R.id.iv_wp_share);
        // Defaults to the first video when no "pos" extra is given.
        initialPosition = getIntent().getIntExtra("pos", 0);
        Gson gson = new Gson();
        // Mode 0 is MODE_PRIVATE. The default "" means that when nothing is stored, parsing yields
        // null. The lines after the parse need a stored, non-empty list.
        String string = getSharedPreferences("yourPrefsKey", 0).getString("MyObject", "");
        Type type = new TypeToken<List<VideoItem>>() {
        }.getType();
        Object obj = null;
        // The parse keeps Gson.fromJson's rules. A lenient read accepts loose JSON, and empty
        // input gives null instead of an error. Reader or state failures become
        // JsonSyntaxException, and anything left after the value becomes JsonIOException.
        if (string != null) {
            StringReader stringReader = new StringReader(string);
            JsonReader jsonReader = new JsonReader(stringReader);
            // The reader's leniency is set false, recorded, and set true for the read. The finally
            // block restores the recorded value.
            jsonReader.setLenient(false);
            boolean isLenient = jsonReader.isLenient();
            jsonReader.setLenient(true);
            boolean isEmpty = true;
            try {
                // Peeking tells an empty document apart from a truncated one. EOF before any token
                // leaves isEmpty true and is swallowed, while EOF after reading has started is
                // rethrown.
                jsonReader.peek();
                isEmpty = false;
                obj = gson.getAdapter(TypeToken.get(type)).read(jsonReader);
            } catch (EOFException e) {
                if (!isEmpty) {
                    throw new JsonSyntaxException(e);
                }
            } catch (IllegalStateException e2) {
                throw new JsonSyntaxException(e2);
            } catch (IOException e3) {
                throw new JsonSyntaxException(e3);
            } catch (AssertionError e4) {
                throw new AssertionError("AssertionError (GSON 2.8.5): " + e4.getMessage(), e4);
            } finally {
                jsonReader.setLenient(isLenient);
            }
            // The trailing-content check runs only when a value was read. For example, "[]x" fails
            // here, while "[]" passes.
            if (obj != null) {
                try {
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } catch (MalformedJsonException e5) {
                    throw new JsonSyntaxException(e5);
                } catch (IOException e6) {
                    throw new JsonIOException(e6);
                }
            }
        }
        // The cast relies on Gson building an ArrayList for a List type.
        ArrayList<VideoItem> list = (ArrayList) obj;
        this.videoList = list;
        list.size();
        this.layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // PagerSnapHelper makes every fling settle on exactly one page, which the
        // offset-divided-by-height index in onScrolled depends on.
        SnapHelper snapHelper = new PagerSnapHelper();
        this.recyclerView.setLayoutManager(this.layoutManager);
        snapHelper.attachToRecyclerView(this.recyclerView);
        VideoAdapter videoAdapter = new VideoAdapter(this, this.videoList);
        this.adapter = videoAdapter;
        this.recyclerView.setAdapter(videoAdapter);
        // RecyclerView calls onScrolled after layout even without a user scroll, so this start
        // position gets its player through the listener below.
        this.recyclerView.scrollToPosition(initialPosition);
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                // Index of the full-height page now on screen
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight();
                // Work happens only when the page index changes. For example, with a height of
                // 2000, offsets 4000 and 4100 both give page 2, so the second does nothing.
                if (computeVerticalScrollOffset != currentPosition) {
                    currentPosition = computeVerticalScrollOffset;
                    SimpleExoPlayer simpleExoPlayer = player;
                    if (simpleExoPlayer != null) {
                        // Removing the listener before releasing stops the old player from
                        // delivering state callbacks to this activity.
                        simpleExoPlayer.removeListener(Video_Player.this);
                        player.release();
                    }
                    initialPosition = currentPosition;
                    RecyclerView.ViewHolder viewHolder = Video_Player.this.recyclerView.findViewHolderForAdapterPosition(initialPosition);
                    // The holder is null if the page is not laid out yet. In that case no new
                    // player is built, and player still refers to the released one until a later
                    // scroll binds a page.
                    if (viewHolder != null) {
                        VideoAdapter.ItemHolder holder = (VideoAdapter.ItemHolder) viewHolder;
                        currentHolder = holder;
                        lastHolder = holder;
                        // downloadUrl always takes the item's original path, even when the holder
                        // plays a saved copy.
                        downloadUrl = videoList.get(currentPosition).path;
                        VideoAdapter.ItemHolder current = currentHolder;
                        // A player is built only when the holder's URL is non-empty, is not the
                        // text "null" in any case, and ends with ".mp4" (case-sensitive). For
                        // example, "clip.MP4" is skipped.
                        if (!(current == null || current.getVideoUrl() == null || currentHolder.getVideoUrl().equalsIgnoreCase("null") || currentHolder.getVideoUrl().isEmpty() || !currentHolder.getVideoUrl().endsWith(".mp4"))) {
                            currentTitle = (String) currentHolder.titleView.getText();
                            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(Video_Player.this, Util.getUserAgent(Video_Player.this, "Origin"));
                            DefaultTrackSelector trackSelector = new DefaultTrackSelector(Video_Player.this);
                            player = new SimpleExoPlayer.Builder(Video_Player.this, new DefaultRenderersFactory(Video_Player.this)).setTrackSelector(trackSelector).build();
                            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
                            Uri parse = Uri.parse(currentHolder.getVideoUrl());
                            // Builds a progressive source from the holder's URL through the
                            // default data source and extractors, then starts playing as soon as
                            // the player is ready.
                            player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory).createMediaSource(MediaItem.fromUri(parse)));
                            player.setPlayWhenReady(true);
                            player.addListener(Video_Player.this);
                            currentHolder.playerView.setPlayer(player);
                            currentHolder.playerView.setOnTouchListener(new PlayerTouchListener(Video_Player.this));
                        }
                        // Focus is requested whenever the holder was found, even if no player was
                        // built for it.
                        requestAudioFocus();
                    }
                    // The button listeners are rebuilt on each page change, so the share listeners
                    // receive the new initialPosition at creation time.
                    ClickAnimation.attach(downButton);
                    downButton.setOnClickListener(new DownClickListener(Video_Player.this));
                    ClickAnimation.attach(shareButton);
                    shareButton.setOnClickListener(new ShareClickListener(Video_Player.this, initialPosition));
                    ClickAnimation.attach(whatsappShareButton);
                    whatsappShareButton.setOnClickListener(new WhatsappShareClickListener(Video_Player.this, initialPosition));

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Analytics.logEvent(MainAppData.analytics, "VidPlayerAct_onCreate", "VidPlayerAct_onCreate");
    }

    @Override
    public void onPause() {
        super.onPause();
        OpenAdsManager.isShowingAd = true;
        Analytics.logEvent(MainAppData.analytics, "VidPlayerAct_onPause", "VidPlayerAct_onPause");
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
            this.currentHolder.playbackButton.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OpenAdsManager.isShowingAd = false;
        Analytics.logEvent(MainAppData.analytics, "VidPlayerAct_onResume", "VidPlayerAct_onResume");
        Dialog dialog = this.saveDialog;
        if (dialog != null) {
            if (dialog.isShowing()) {
                SimpleExoPlayer simpleExoPlayer = this.player;
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.setPlayWhenReady(false);
                    this.currentHolder.playbackButton.setImageDrawable(getResources().getDrawable(R.drawable.img_play));
                    return;
                }
                return;
            }
            SimpleExoPlayer simpleExoPlayer2 = this.player;
            if (simpleExoPlayer2 != null) {
                simpleExoPlayer2.setPlayWhenReady(true);
                this.currentHolder.playbackButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                requestAudioFocus();
                return;
            }
            return;
        }
        SimpleExoPlayer simpleExoPlayer3 = this.player;
        if (simpleExoPlayer3 != null) {
            simpleExoPlayer3.setPlayWhenReady(true);
            this.currentHolder.playbackButton.setImageDrawable(getResources().getDrawable(R.drawable.pause));
            requestAudioFocus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.logEvent(MainAppData.analytics, "VidPlayerAct_onStop", "VidPlayerAct_onStop");
        SimpleExoPlayer simpleExoPlayer = this.player;
        if (simpleExoPlayer != null) {
            // The player is kept alive here; it is released when the page changes or the screen
            // is destroyed.
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).abandonAudioFocus(this.focusListener);
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }
}
