/*
 * An abstract base activity that reports its lifecycle and back presses to YandexMetrica and runs
 * a storage-permission flow. When write access is missing, permissionCallback stores a UniqueId in
 * AppContext.pendingRequests and asks the system using that id as the request code.
 * onRequestPermissionsResult finds that entry by request code. If every permission was granted it
 * invokes the stored callback again; otherwise it finishes the activity. It then records which
 * storage permissions are granted in shared preferences. onVideosLoaded and onPermissionsReady are
 * empty hooks for subclasses.
 */
package app.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;
import com.yandex.metrica.YandexMetrica;

import config.UniqueId;

import androidx.appcompat.app.AppCompatActivity;

import permission.PermissionCallback;

import permissions.AppContext;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public abstract class BaseActivity extends AppCompatActivity {
  /**
   * Request code passed to startActivityForResult when the overlay settings screen is opened.
   */
  public int overlayRequestCode = 1;
  /**
   * Storage-permission entry point, invoked once directly and again from
   * onRequestPermissionsResult after all requested permissions are granted.
   */
  public final PermissionCallback permissionCallback = new PermissionCallback() {
    public void requestStoragePermission() {
      // The condition reduces to API 23+ with WRITE_EXTERNAL_STORAGE not granted; below API 23 or
      // with write access, nothing happens.
      if (Build.VERSION.SDK_INT >= 23 && (!AppContext.hasPermission("android.permission.READ_EXTERNAL_STORAGE")
          || !AppContext.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"))
          && !AppContext.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
        BaseActivity outer = BaseActivity.this;
        PermissionCallback callback = outer.permissionCallback;
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (callback != null) {
          // Walks the one-element array; allGranted stays false at the first permission
          // checkSelfPermission does not report as granted (0).
          boolean allGranted = false;
          int index = 0;
          while (true) {
            if (index >= 1) {
              allGranted = true;
              break;
            }
            if (outer.checkSelfPermission(permissions[index]) != 0) {
              break;
            }
            index++;
          }
          if (allGranted) {
            callback.requestStoragePermission();
            return;
          }
          // The UniqueId's id is the request code, and the same object stays in
          // AppContext.pendingRequests until the result arrives.
          UniqueId request = new UniqueId(new ArrayList<String>(Arrays.asList(permissions)), callback);
          AppContext.pendingRequests.add(request);
          outer.requestPermissions(permissions, request.id);
        }
      }
    }
  };

  public void onVideosLoaded(ArrayList<VideoModel> videos) {
  }

  public void onPermissionsReady() {
  }

  @Override
  public boolean onSupportNavigateUp() {
    this.finish();
    return true;
  }

  /**
   * Opens the overlay-permission settings screen for this package only on API 23+, when drawing
   * over other apps is not yet allowed and request is true.
   */
  public void requestOverlayPermission(Context context, boolean request) {
    if (Build.VERSION.SDK_INT > 22 && !Settings.canDrawOverlays(context) && request) {
      this.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
          Uri.parse(Analytics.withPrefix("package:").append(context.getPackageName()).toString())), this.overlayRequestCode);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    int overlayRequestCode = this.overlayRequestCode;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    YandexMetrica.reportEvent("Base_Act_onBack");
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    YandexMetrica.reportEvent("Base_Act_onCreate");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    YandexMetrica.reportEvent("Base_Act_onDestroy");
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (Build.VERSION.SDK_INT >= 23) {
      // Lookup key built from the request code alone, so contains and indexOf find the stored
      // request only if UniqueId equality compares ids.
      UniqueId key = new UniqueId(requestCode);
      if (AppContext.pendingRequests.contains(key)) {
        ArrayList<UniqueId> requests = AppContext.pendingRequests;
        UniqueId request = requests.get(requests.indexOf(key));
        // An empty grantResults leaves the loop at once with allGranted true, so the callback runs
        // again.
        int length = grantResults.length;
        boolean allGranted = false;
        int index = 0;
        while (true) {
          if (index >= length) {
            allGranted = true;
            break;
          }
          if (grantResults[index] != 0) {
            break;
          }
          index++;
        }
        if (allGranted) {
          ((PermissionCallback) request.callback).requestStoragePermission();
        } else {
          // Any denied permission closes this activity.
          this.finish();
        }
        // Removed in both branches, so a later result with the same code finds no entry.
        AppContext.pendingRequests.remove(key);
      }
      // This check runs on every result on API 23+, including request codes not found in the
      // pending list.
      if (AppContext.context == null) {
        throw new RuntimeException("Must call init() earlier");
      }
      // Remember which storage permissions are currently granted
      ArrayList<String> checked = new ArrayList<>();
      ArrayList<String> granted = new ArrayList<>();
      checked.add("android.permission.READ_EXTERNAL_STORAGE");
      checked.add("android.permission.WRITE_EXTERNAL_STORAGE");
      for (String permission : checked) {
        if (AppContext.context.checkSelfPermission(permission) == 0) {
          granted.add(permission);
        }
      }
      HashSet<String> grantedSet = new HashSet<>();
      for (String permission : granted) {
        grantedSet.add(permission);
      }
      // Replaces the earlier set under previous_permissions; when nothing is granted an empty set
      // is stored.
      AppContext.sharedPreferences.edit().putStringSet("previous_permissions", grantedSet).apply();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    YandexMetrica.reportEvent("Base_Act_onResume");
  }

  @Override
  public void onStart() {
    super.onStart();
    YandexMetrica.reportEvent("Base_Act_onStart");
  }
}
