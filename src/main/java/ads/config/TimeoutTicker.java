/*
 * Counts seconds while the ad-key request is pending by reposting itself on AdKeyManager.handler
 * every 1000 ms. When elapsedSeconds reaches 15 it shows a toast, logs a timeout event and calls
 * cancelTimeout instead of reposting.
 */
package ads.config;

import android.os.Bundle;
import android.widget.Toast;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.yandex.metrica.YandexMetrica;

import java.util.Locale;

public class TimeoutTicker implements Runnable {

    @Override
    public void run() {
        int sec = AdKeyManager.elapsedSeconds % 60;
        String timerText = String.format(Locale.getDefault(), "%02d", sec);

        String xxx = AdKeyManager.className;
        // Gives up once 15 ticks have passed without a config
        if (AdKeyManager.elapsedSeconds == 15){
            Toast.makeText(AdKeyManager.activity, "Not Get Data!", Toast.LENGTH_SHORT).show();
            MainAppData.analytics.logEvent(("GETADSKEY_120_TIMEOUT"), new Bundle());
            YandexMetrica.reportEvent(("GETADSKEY_120_TIMEOUT"));

            AdKeyManager.cancelTimeout();
        } else {
            // While timerRunning is false the count stays frozen, but the task still reposts
            // itself each second.
            if (AdKeyManager.timerRunning) {
                AdKeyManager.elapsedSeconds++;
            }
            AdKeyManager.handler.postDelayed(this, 1000);
        }
    }
}
