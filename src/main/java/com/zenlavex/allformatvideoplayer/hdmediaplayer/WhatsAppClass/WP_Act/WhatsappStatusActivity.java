/*
 * Access decides the flow. onCreate checks hasStatusAccess before any view exists, so loadStatuses
 * only runs once the tree grant or the storage permission is there. loadStatuses fills the shared
 * statuses list from the document tree or the legacy folders. The adapter then reads that list by
 * position, and openVideo reads it by object identity. Save picks MediaStore above Android 10 and
 * a plain file copy otherwise, both through VideoDownloader.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import android.Manifest;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.SavedStatusModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import config.AppConstants;
import download.VideoDownloader;
import model.VideoItem;

/**
 * WhatsApp's current statuses (drawer "WhatsApp status"): the images and videos of WhatsApp's
 * .Statuses folder, newest first. Without access to that folder (Android 11+: the folder grant kept by
 * WhatsAppPermissionActivity; below: the storage permission) it opens WhatsAppPermissionActivity
 * instead. A video opens in Video_Player, paging through the status videos; Save copies a status into
 * Download/<appName>/Video/ or /Image/.
 */
public class WhatsappStatusActivity extends AppCompatActivity {
    /**
     * These are the values stored as statusType; typeOf returns -1 for files that are skipped.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    /** Where WhatsApp keeps statuses below Android 11 (both layouts it has used). */
    public static final String[] LEGACY_FOLDERS = {"WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"};

    /**
     * Filled by loadStatuses and read by StatusAdapter and openVideo; its order, after the sort,
     * is the display order.
     */
    public ArrayList<SavedStatusModel> statuses = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;
    /**
     * One downloader serves every Save on this screen.
     */
    public VideoDownloader downloader = new VideoDownloader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so no views are created without access.
        if (!hasStatusAccess()) {
            startActivity(new Intent(this, WhatsAppPermissionActivity.class));
            // Finishing and returning leaves no layout behind; the permission screen takes over.
            finish();
            return;
        }
        setContentView(R.layout.activity_whatsapp_status);
        findViewById(R.id.imgStatusBack).setOnClickListener(v -> finish());
        emptyText = findViewById(R.id.tvNoStatus);
        recyclerView = findViewById(R.id.rvStatuses);
        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new StatusAdapter());
        loadStatuses();
    }

    public boolean hasStatusAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From Android 11 on only a kept tree grant counts; the storage permission is not
            // checked there.
            return statusesTree() != null;
        }
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** The kept grant on WhatsApp's .Statuses folder, or null. */
    public Uri statusesTree() {
        // Returns the first kept read grant on a tree whose document id ends in .Statuses once
        // trailing slashes are removed, so an id ending in .Statuses/ also matches.
        for (UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (permission.isReadPermission() && DocumentsContract.isTreeUri(uri)
                    && DocumentsContract.getTreeDocumentId(uri).replaceAll("/+$", "").endsWith(".Statuses")) {
                return uri;
            }
        }
        return null;
    }

    /** Lists the status images and videos, newest first. */
    public void loadStatuses() {
        // Clearing first makes a reload replace the list rather than append to it.
        statuses.clear();
        // Modification times sit beside the list instead of in the model. The map is keyed by the
        // model objects, which define no equals of their own, so two files with equal fields still
        // get separate entries.
        final Map<SavedStatusModel, Long> modified = new HashMap<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Relies on the grant existing, as hasStatusAccess confirmed in onCreate; each
            // document's URI string becomes the status path.
            DocumentFile folder = DocumentFile.fromTreeUri(this, statusesTree());
            if (folder != null) {
                for (DocumentFile file : folder.listFiles()) {
                    add(file.getUri().toString(), file.getName(), file.lastModified(), modified);
                }
            }
        } else {
            // Both legacy locations are read and merged into one list.
            for (String path : LEGACY_FOLDERS) {
                // A missing folder makes listFiles return null, and that folder is skipped.
                File[] files = new File(Environment.getExternalStorageDirectory(), path).listFiles();
                if (files != null) {
                    for (File file : files) {
                        add(file.getPath(), file.getName(), file.lastModified(), modified);
                    }
                }
            }
        }
        // b is compared against a, so a larger lastModified sorts earlier; times 200 and 100 put
        // the 200 entry first.
        Collections.sort(statuses, (a, b) -> Long.compare(modified.get(b), modified.get(a)));
        // Rebinds all tiles before switching the empty text.
        recyclerView.getAdapter().notifyDataSetChanged();
        emptyText.setVisibility(statuses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void add(String path, String name, long lastModified, Map<SavedStatusModel, Long> modified) {
        // Files of unknown type enter neither the list nor the map, so the sort finds a time for
        // every entry.
        int type = typeOf(name);
        if (type != -1) {
            SavedStatusModel status = new SavedStatusModel(path, name, type);
            statuses.add(status);
            modified.put(status, lastModified);
        }
    }

    /** TYPE_VIDEO for .mp4, TYPE_IMAGE for .jpg/.jpeg/.png, -1 for anything else (e.g. .nomedia). */
    public static int typeOf(String name) {
        // A null name becomes empty text and so returns -1. Lower-casing with Locale.US lets .MP4
        // or .JPG match too.
        String lower = name == null ? "" : name.toLowerCase(Locale.US);
        // Names starting with a dot are rejected first, even when they end in a media extension.
        if (lower.startsWith(".")) {
            return -1;
        }
        if (lower.endsWith(".mp4")) {
            return TYPE_VIDEO;
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            return TYPE_IMAGE;
        }
        return -1;
    }

    /** The name a status is saved under: its file name without the extension. */
    public static String titleOf(SavedStatusModel status) {
        // Cuts at the last dot only when the dot is not the first character. "a.b.mp4" gives
        // "a.b", and a name with no dot stays whole.
        String name = status.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Opens Video_Player over the status videos at the tapped one (its list goes in "yourPrefsKey"/"MyObject"). */
    public void openVideo(SavedStatusModel tapped) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Only videos go into the list, so position is the tapped status's index among the videos.
        // For statuses image, video, video with the third one tapped, position is 1.
        int position = 0;
        for (SavedStatusModel status : statuses) {
            if (status.getStatusType() == TYPE_VIDEO) {
                // Compared by reference, so the tapped status must come from this same list; if
                // none matches, position stays 0.
                if (status == tapped) {
                    position = videos.size();
                }
                videos.add(new VideoItem(titleOf(status), status.getStatusFullPath()));
            }
        }
        // The whole video list goes into shared preferences as Gson JSON; the intent carries only
        // the index as pos.
        getSharedPreferences("yourPrefsKey", MODE_PRIVATE).edit().putString("MyObject", new Gson().toJson(videos)).apply();
        startActivity(new Intent(this, Video_Player.class).putExtra("pos", position));
    }

    /** Saves a status into Download/<appName>/Video/<title>.mp4 or /Image/<title>.jpg, once. */
    public void saveStatus(SavedStatusModel status) {
        // Anything that is not a video is saved as an image and always gets a .jpg name, even when
        // the source is a .png.
        boolean video = status.getStatusType() == TYPE_VIDEO;
        String title = titleOf(status);
        File target = new File(video ? AppConstants.videosFolderPath : AppConstants.imagesFolderPath, title + (video ? ".mp4" : ".jpg"));
        // The check uses only the target's name, so two statuses with the same title and type are
        // saved once.
        if (target.exists()) {
            Toast.makeText(this, "File Already Exits.", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = status.getStatusFullPath();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Uri source = path.startsWith("content://") ? Uri.parse(path) : Uri.fromFile(new File(path));
            downloader.saveToMediaStore(source, title, this, video ? "video" : "image");
        } else {
            // Below Android 11 statuses come from the legacy folders, so the path is a plain file
            // path.
            downloader.saveToFile(new File(path), title, this, video ? "video" : "image");
        }
    }

    /** A status tile (item_whatsapp_status): thumbnail, play mark, name, Save. */
    public static class StatusHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final ImageView play;
        public final TextView name;
        public final TextView save;

        public StatusHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.imgStatusThumb);
            play = view.findViewById(R.id.imgStatusPlay);
            name = view.findViewById(R.id.tvStatusName);
            save = view.findViewById(R.id.tvStatusSave);
        }
    }

    public class StatusAdapter extends RecyclerView.Adapter<StatusHolder> {

        @NonNull
        @Override
        public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StatusHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_whatsapp_status, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StatusHolder holder, int position) {
            // position indexes statuses as it stood at the last notifyDataSetChanged.
            final SavedStatusModel status = statuses.get(position);
            String path = status.getStatusFullPath();
            Glide.with(WhatsappStatusActivity.this).load(path.startsWith("content://") ? Uri.parse(path) : path).into(holder.thumbnail);
            holder.name.setText(status.getName());
            boolean video = status.getStatusType() == TYPE_VIDEO;
            holder.play.setVisibility(video ? View.VISIBLE : View.GONE);
            // Image tiles get a null listener, which also clears a listener left by a video tile
            // when the holder is recycled.
            holder.thumbnail.setOnClickListener(video ? v -> openVideo(status) : null);
            // Save is wired for both images and videos.
            holder.save.setOnClickListener(v -> saveStatus(status));
        }

        @Override
        public int getItemCount() {
            return statuses.size();
        }
    }
}
