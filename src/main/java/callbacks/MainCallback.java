/*
 * Lets the list screens trigger a reload without knowing the home screen's class.
 */
package callbacks;

/**
 * The home screen as the list screens reach it: after the player returns RESULT_OK they call
 * initStartup, which reloads the video library.
 */
public interface MainCallback {
    void initStartup();
}
