/*
 * Decides what happens after the no-internet dialog closes. If the device is online, the ad keys
 * load at once. If it is offline, one recheck is scheduled three seconds later, which either loads
 * the keys or shows the offline dialog again. The handler and the retry runnable are kept on the
 * launcher activity, so every dismissal shares them.
 */
package app.handlers;

import android.content.DialogInterface;
import android.os.Handler;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;

import analytics.Analytics;

public class InternetDialogDismissListener implements DialogInterface.OnDismissListener
    {
      public final launcherActivity activity;

      public InternetDialogDismissListener(launcherActivity activity) {
          this.activity = activity;
      }

      @Override
      public void onDismiss(DialogInterface dialog)
      {
          // Every dismissal is logged, even when the waiting check below then skips all further
          // work.
          Analytics.logEvent(MainAppData.analytics, "Internet_dialog_dismiss", "Internet_dialog_dismiss");
          // Nothing happens while waitingForNetwork is true.
          if(!activity.waitingForNetwork){
              activity.waitingForNetwork = false;
              if(activity.isOnline(activity)){
                  // network is available
                  int i = activity.retryCount;
                  activity.loadAdsKey();
              }
              else {
                  Analytics.log("alertDialog---mHandler------").append(activity.handler).toString();
                  String s = ("alertDialog---runnable------"+ activity.retryRunnable);


                  // Both are rebuilt when either one is missing, and after that the same runnable
                  // is reused. A Handler created with no arguments posts to the looper of the
                  // thread that runs this dismiss callback.
                  if ((activity.handler == null) || (activity.retryRunnable == null))
                  {
                      activity.handler = new Handler();

                      activity.retryRunnable = new Runnable()
                      {
                          public final void run()
                          {
                              if(activity.isOnline(activity)){
                                  // network is available
                                  Analytics.log("alertDialog---33------").append(activity.retryRunnable).toString();

                                  int i = activity.retryCount;
                                  activity.loadAdsKey();
                              }
                              else {
                                  Analytics.log("alertDialog---0000------").append(activity.retryRunnable).toString();

                                  // A finishing activity skips the dialog, so no dialog is shown
                                  // on an activity that is closing.
                                  if (!activity.isFinishing())
                                  {
                                      Analytics.log("alertDialog---1111------").append(activity.retryRunnable).toString();

                                      activity.showOfflineDialog();
                                  }
                              }
                          }
                      };
                  }
                  // Each offline dismissal posts one delayed run. Two dismissals within three
                  // seconds queue the same runnable twice.
                  activity.handler.postDelayed(activity.retryRunnable, 3000L);
              }
          }
      }
  }
