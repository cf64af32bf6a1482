/*
 * Holds one row of HiddenVideoDatabase and never changes after construction. Each field maps to
 * one column, in the order the table and the constructor share.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel;

/** A video moved into the private folder: its store id, title, original folder and hidden folder. */
public class VideoHideModel {
    /**
     * Written to Video_Id; findByTitle rebuilds the model from the four columns in this same
     * order.
     */
    private final String strVidID;
    private final String strTitle;
    private final String strOldPath;
    private final String strNewPath;

    public VideoHideModel(String strVidID, String strTitle, String strOldPath, String strNewPath) {
        this.strVidID = strVidID;
        this.strTitle = strTitle;
        this.strOldPath = strOldPath;
        this.strNewPath = strNewPath;
    }

    public String getStrVidID() {
        return strVidID;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrOldPath() {
        return strOldPath;
    }

    public String getStrNewPath() {
        return strNewPath;
    }
}
