/*
 * Holds a folder's videos together. Name and path are fixed at construction, while the video list
 * can be replaced.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel;

import java.util.ArrayList;

/** A folder of videos: its own name, its path and the videos in it. */
public class FolderModel {
    private String strFolderName;
    private String strFolderPath;
    /**
     * Stored as given, not copied, so changes made through getArrayList reach this folder.
     */
    private ArrayList<VideoModel> arrayList;

    public FolderModel(String strFolderName, String strFolderPath, ArrayList<VideoModel> arrayList) {
        this.strFolderName = strFolderName;
        this.strFolderPath = strFolderPath;
        this.arrayList = arrayList;
    }

    public String getStrFolderName() {
        return strFolderName;
    }

    public String getStrFolderPath() {
        return strFolderPath;
    }

    public ArrayList<VideoModel> getArrayList() {
        return arrayList;
    }

    /**
     * Replaces the whole list reference; the old list is not changed.
     */
    public void setArrayList(ArrayList<VideoModel> arrayList) {
        this.arrayList = arrayList;
    }
}
