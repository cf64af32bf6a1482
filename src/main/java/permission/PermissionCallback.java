/*
 * A single method, so a screen can pass itself or a lambda as the action to run once access is
 * granted.
 */
package permission;

/**
 * Called once the storage permission a screen asked for is held (BaseActivity's pending requests,
 * matched by config.UniqueId).
 */
public interface PermissionCallback {
    void requestStoragePermission();
}
