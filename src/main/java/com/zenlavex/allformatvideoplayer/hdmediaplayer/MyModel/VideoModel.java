/*
 * Holds one video and can be changed after construction. The display strings default to empty
 * text, so rows can print them unset. strResolutions defaults to null instead, and
 * VideoListAdapter2 prints 0x0 for it. Size and date each exist twice: as text for display and as
 * longs for comparing. The longs stay 0 unless the nine-argument constructor is used.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel;

/**
 * One video file: its path, its file name (with the extension) and the display values the rows
 * and the properties dialog show. Filled by the VideoLoader.
 */
public class VideoModel {
    private String strPath = "";
    private String strTitleVideo = "";
    private String strDurations = "";
    /**
     * Left null by default, unlike the other strings.
     */
    private String strResolutions;
    private String strFileSize = "";
    private String strAddDate = "";
    private String strVidID = "";
    /**
     * In bytes; 0 when the model was built without the long values, so such videos compare as the
     * smallest.
     */
    private long fileSize;
    /**
     * In milliseconds; 0 when not given, so such videos compare as the oldest.
     */
    private long addDate;
    /**
     * Per-video selection state, false until set; kept on the model, so every list sharing this
     * object sees the same value.
     */
    private boolean ifSelected;
    /**
     * Long-click state, false until set and shared the same way as ifSelected.
     */
    private boolean longClick;

    /**
     * Leaves every field at its default: empty strings, a null resolution, zeros and false.
     */
    public VideoModel() {
    }

    public VideoModel(String strVidID, String strPath, String strTitleVideo, String strDurations,
                      String strResolutions, String strFileSize, String strAddDate) {
        this.strVidID = strVidID;
        this.strPath = strPath;
        this.strTitleVideo = strTitleVideo;
        this.strDurations = strDurations;
        this.strResolutions = strResolutions;
        this.strFileSize = strFileSize;
        this.strAddDate = strAddDate;
    }

    /** With the exact size in bytes and time added in milliseconds, which the sort compares. */
    public VideoModel(String strVidID, String strPath, String strTitleVideo, String strDurations,
                      String strResolutions, String strFileSize, String strAddDate, long fileSize, long addDate) {
        // Sets the text fields through the seven-argument constructor first, then the two values
        // the sort compares.
        this(strVidID, strPath, strTitleVideo, strDurations, strResolutions, strFileSize, strAddDate);
        this.fileSize = fileSize;
        this.addDate = addDate;
    }

    public String getStrPath() {
        return strPath;
    }

    /**
     * Of the string fields, only path and title can change after construction.
     */
    public void setStrPath(String strPath) {
        this.strPath = strPath;
    }

    public String getStrTitleVideo() {
        return strTitleVideo;
    }

    public void setStrTitleVideo(String strTitleVideo) {
        this.strTitleVideo = strTitleVideo;
    }

    public String getStrDurations() {
        return strDurations;
    }

    /** "WxH", or null when the store has no size for the video. */
    public String getStrResolutions() {
        return strResolutions;
    }

    public String getStrFileSize() {
        return strFileSize;
    }

    public String getStrAddDate() {
        return strAddDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getAddDate() {
        return addDate;
    }

    public String getStrVidID() {
        return strVidID;
    }

    public boolean isIfSelected() {
        return ifSelected;
    }

    public void setIfSelected(boolean ifSelected) {
        this.ifSelected = ifSelected;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }
}
