/*
 * Searches the shared video list by title as the user types and shows the matches in a vertical
 * list. The options menu builds a SearchView that is expanded at once. Each text change runs
 * onQueryTextChange, which collects matches from MainAppData.appHelper.videoList into results and
 * hands them to the adapter. Tapping a row copies the adapter's videos and the tapped index into
 * PlaybackQueue and AppConstants, then starts VideoPlayerActivity through activityLauncher. An OK
 * result from the player reruns MainActivity's startup through its static callback, and collapsing
 * the search item finishes this screen.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct;

import app.handlers.BaseActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import adapters.VideoAdapter;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.VideoViewChange.LinearManager;

import config.AppConstants;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import listeners.VideoListListener;

import analytics.Analytics;

import playback.PlaybackQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class VideoSearchAct extends BaseActivity implements  View.OnTouchListener, SearchView.OnQueryTextListener, VideoListListener {

    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the menu exists; hideKeyboard
     * checks for that.
     */
    public SearchView searchView;
    /**
     * Holds the last query after trimming. onQueryTextChange compares the raw incoming text
     * against it to skip repeated work.
     */
    public String query;
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * A new list is built for each search, so this code never changes a list after it has been
     * handed to the adapter.
     */
    public ArrayList<VideoModel> results = new ArrayList<>();

    public InputMethodManager inputMethodManager;
    /**
     * Hides the soft keyboard using the search view's window token, then clears focus so the box
     * does not take input again. Does nothing before the menu has created searchView.
     */
    public void hideKeyboard() {
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        }
    }

    /**
     * Registered in a field initializer, before the activity starts, as the Activity Result API
     * requires. Only RESULT_OK calls initStartup; any other result is ignored.
     */
    public ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            ((MainActivity) MainActivity.callback).initStartup();
        }
    });

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);
        // Fetched once for hideKeyboard, which tolerates a null value.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recyclerView);

        LinearManager manager;
        // Vertical layout, not reversed, so matches read from top to bottom.
        manager=new LinearManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // This activity is passed in both argument positions; it is the context and it also
        // implements VideoListListener.
        adapter = new VideoAdapter(VideoSearchAct.this, this);
        recyclerView.setAdapter(adapter);

        Analytics.logEvent(MainAppData.analytics,"VidSearchAct_onCreate","VidSearchAct_onCreate");

    }
    /**
     * Returning an empty string rejects the whole typed or pasted chunk, while null keeps it
     * unchanged. The loop checks each character from start to end and rejects at the first
     * surrogate, math symbol or other symbol.
     */
    public InputFilter searchFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            for (int i = start; i < end; i++) {


                int type = Character.getType(source.charAt(i));

                if (type == Character.SURROGATE || type == Character.MATH_SYMBOL  || type == Character.OTHER_SYMBOL ||   " /*!@#$%^&*()\"{}_[]|\\?/<>,.:-'';§£¥...".contains(source + "") || Character.isWhitespace(0)) {
                    return "";
                }
            }

            return null;
        }

    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.serach_menu_option, menu);
        MenuItem findItem = menu.findItem(R.id.action_search);
        // The menu item's action view is the SearchView; it is stored in the field so hideKeyboard
        // can reach it.
        SearchView searchView2 = (SearchView) findItem.getActionView();
        searchView = searchView2;
        searchView2.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.serchVid));
        // search_src_text and search_close_btn are AppCompat SearchView's internal ids for its
        // text box and clear button, so the colors and the input filter are set on those views
        // directly.
        EditText editText = searchView.findViewById(R.id.search_src_text);

        editText.setTextColor(getResources().getColor(R.color.black));
        editText.setFilters(new InputFilter[]{searchFilter});

        ImageView imageView = (ImageView) searchView.findViewById(R.id.search_close_btn);
        imageView.setColorFilter(getResources().getColor(R.color.black));
        editText.setHintTextColor(getResources().getColor(R.color.color_gray));
        // Integer.MAX_VALUE removes the default width cap so the search box can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        findItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override 
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search item, for example with its back arrow, finishes the
                // activity.
                finish();
                return false;
            }

            @Override 
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }
        });
        // Expanded at once so the screen opens in search mode; onMenuItemActionExpand returns true
        // to allow this.
        menu.findItem(R.id.action_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
        public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is consumed here and does nothing; every other item goes to the
        // superclass.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting only hides the keyboard, because the results already follow every text
        // change.
        hideKeyboard();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Example: typing "cat" stores "cat", and a later call with "cat" returns early. "cat "
        // differs from the stored trimmed value, so the search runs again with the same str.
        if (query.equals(this.query)) {
            return true;
        }
        this.query = query.trim();

        if (query.trim().equals(" ")) {
            adapter = new VideoAdapter(VideoSearchAct.this,  this);
            recyclerView.setAdapter(adapter);
        } else {
            String str=this.query;


            if (str.startsWith(" ")) {
                adapter.replaceVideos(this.results);
            } else {
                // Case-insensitive "starts with" match on the title
                String regex = "(?i)(bea).*".replace("bea", Pattern.quote(str));
                this.results = new ArrayList();
                // When the shared list is null or empty, replaceVideos is not called, so the
                // adapter keeps its previous rows.
                if (MainAppData.appHelper.videoList != null && MainAppData.appHelper.videoList.size() != 0) {
                    for (VideoModel videoModel : MainAppData.appHelper.videoList) {
                        // If matching throws, for example a NullPointerException on a null title,
                        // the error is logged and that video is skipped.
                        try {
                            if (videoModel.getStrTitleVideo().matches(regex)) {
                                this.results.add(videoModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                  }
                    // Add titles containing the query that are not listed yet
                    for (VideoModel videoModel2 : MainAppData.appHelper.videoList) {
                        // This pass is case-sensitive, unlike the first. A video is skipped when
                        // the path of any result already collected contains its path, so a title
                        // matched by both passes appears once.
                        if (videoModel2.getStrTitleVideo().contains(str)) {
                            String videoUri = videoModel2.getStrPath();
                            boolean found = false;
                            ArrayList<VideoModel> arrayList2 = this.results;
                            if (!(arrayList2 == null || arrayList2.size() == 0)) {
                                Iterator<VideoModel> it3 = this.results.iterator();
                                while (true) {
                                    if (!it3.hasNext()) {
                                        break;
                                    } else if (it3.next().getStrPath().contains(videoUri)) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (!found) {
                                this.results.add(videoModel2);
                            }
                        }
                    }

                    // Order: prefix matches first, then other titles that contain the query. For
                    // "cat", "Cat clip" comes before "my cat".
                    adapter.replaceVideos(this.results);

                }
            }
        }
        return true;
    }

    @Override
    public void onVideoClick(int i) {
        // Set before the launch so the queue and position are in place when VideoPlayerActivity is
        // created.
        PlaybackQueue.videos = adapter.videos;
        AppConstants.videoPosition = i;
        MainAppData.appHelper.popupPlayer.showPopup(false);
        // Started through activityLauncher so an OK result from the player reaches initStartup.
        activityLauncher.launch(new Intent(this, VideoPlayerActivity.class), null);
        if(MainAppData.appHelper.popupPlayer!=null){
            MainAppData.appHelper.popupPlayer.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Analytics.logEvent(MainAppData.analytics,"VidSearchAct_onBack","SearchAct_onBack");
    }

    /**
     * This and the methods below are required by VideoListListener; the search screen does nothing
     * on refresh, removal, main return or list updates.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemRemoved(int id) {

    }

    @Override
    public void onMainReturn() {
    }

    @Override
    public void onListUpdated() {
    }
}
