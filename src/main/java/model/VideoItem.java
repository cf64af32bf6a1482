/*
 * A plain holder with public fields that Gson can write and read. DownClickListener builds
 * "<title>.mp4" from title, and the share listeners use path.
 */
package model;

/**
 * One WhatsApp status video of Video_Player's pager, stored as JSON (Gson) in the "yourPrefsKey"
 * preferences under "MyObject": its title (file name without ".mp4") and its file path.
 */
public class VideoItem {
    public String title;
    public String path;

    public VideoItem(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
