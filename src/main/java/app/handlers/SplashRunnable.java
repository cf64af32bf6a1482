/*
 * Runs one splash step. When the device is online and the splash flag is "yes", it marks the open
 * ad as coming from the splash and shows the update dialog. When the device is offline, it shows
 * the offline dialog unless the activity is finishing.
 */
package app.handlers;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.launcherActivity;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.SplashOpenAds;

import ads.BannerAds;
import ads.config.AdKeyManager;

public class SplashRunnable implements Runnable
{
	@Override
	public void run(){
		if(activity.isOnline(activity))
		{
			// When the device is online and the flag has any other value, the step does nothing. A
			// null flag throws here.
			if(BannerAds.splashFlag.equals("yes")){
				SplashOpenAds.fromSplash = true;
				AdKeyManager.showUpdateDialog();
			}
		}
		else
		{
			if(!activity.isFinishing()){
				activity.showOfflineDialog();
			}
		}
	}

	public final launcherActivity activity;

	public SplashRunnable(launcherActivity activity) {
		this.activity = activity;
	}
}
