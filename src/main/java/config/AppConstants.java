/*
 * Holds app-wide static values and a file-sharing helper. The static initializer reads appName
 * from MainAppData.instance's resources, so that instance must exist before this class is first
 * used. It then derives three folder paths under the external Downloads directory from appName.
 * shareFile sends one file to a single fixed app package through a FileProvider content URI.
 */
package config;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.io.File;

import analytics.Analytics;

public class AppConstants {
 public static SharedPreferences.Editor prefsEditor;
 public static String searchQuery;
 public static Boolean adsShown;
 public static SharedPreferences prefs;
 public static int videoPosition;
 public static int selectedPosition;
 public static boolean flagged;
 public static String appName;
 public static boolean isEnabled;
 public static final String mainFolderPath;
 public static final String imagesFolderPath;
 public static final String videosFolderPath;

 static {
  isEnabled = false;
  adsShown = Boolean.FALSE;
  appName = MainAppData.instance.getResources().getString(R.string.appName);
  // Each path hands Analytics.buildString a prefix made of the external storage root and the
  // Downloads directory name, then appName and a suffix: "/" for the main folder, "/Image/" and
  // "/Video/" for the other two.
  mainFolderPath = Analytics.buildString((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(Environment.DIRECTORY_DOWNLOADS).append("/"), appName, "/");
  imagesFolderPath = Analytics.buildString((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(Environment.DIRECTORY_DOWNLOADS).append("/"), appName, "/Image/");
  videosFolderPath = Analytics.buildString((new StringBuilder()).append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/").append(Environment.DIRECTORY_DOWNLOADS).append("/"), appName, "/Video/");
 }

 public AppConstants() {
 }

 public static void shareFile(Context context, String filePath, String mimeType) {
  Intent intent = new Intent("android.intent.action.SEND");
  // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the
  // content URI.
  intent.setFlags(1);
  MainAppData.instance.getResources().getString(R.string.sahreEmail);

  try {
   // The authority is the package name plus ".provider" and must match the FileProvider declared
   // in the manifest; getUriForFile throws for a file outside the provider's configured paths, and
   // the catch below swallows that.
   Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filePath));
   intent.setDataAndType(uri, mimeType);
   intent.putExtra("android.intent.extra.SUBJECT", context.getResources().getString(R.string.appName));
   intent.putExtra("android.intent.extra.STREAM", uri);
   intent.setPackage("com.whatsapp");
   // resolveActivity returns null when no installed activity of the chosen package handles the
   // send.
   if (intent.resolveActivity(context.getPackageManager()) != null) {
    context.startActivity(intent);
   } else {
    // WhatsApp is not installed: open its store page instead
    context.startActivity(new Intent("android.intent.action.VIEW",
      Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
   }
  } catch (Exception e) {
   e.getMessage();
   e.printStackTrace();
  }
 }
}
