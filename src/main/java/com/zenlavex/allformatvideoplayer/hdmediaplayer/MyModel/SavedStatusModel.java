/*
 * Holds one status file and never changes after construction.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel;

/** A saved WhatsApp status file: full path, file name and type. */
public class SavedStatusModel {
    private final String statusFullPath;
    private final String name;
    private final int statusType;

    public SavedStatusModel(String statusFullPath, String name, int statusType) {
        this.statusFullPath = statusFullPath;
        this.name = name;
        this.statusType = statusType;
    }

    public String getStatusFullPath() {
        return statusFullPath;
    }

    public String getName() {
        return name;
    }

    public int getStatusType() {
        return statusType;
    }
}
