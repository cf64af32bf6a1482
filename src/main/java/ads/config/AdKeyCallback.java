/*
 * Handles the result of the ad-key request. On HTTP 200 it marks the config as loaded, reads the
 * JSON body, decrypts its "response" field with FolderUtils.decrypt and passes the plaintext to
 * AdKeyManager.applyConfig, which stops the timeout itself. On any other status, or on a transport
 * failure, it calls AdKeyManager.cancelTimeout directly. It then logs events whose names carry the
 * number of seconds TimeoutTicker has counted so far.
 */
package ads.config;

import android.os.Bundle;

import utils.FolderUtils;

import okhttp3.ResponseBody;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.yandex.metrica.YandexMetrica;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdKeyCallback implements Callback<ResponseBody> {
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String sAPIKey = "YOUR_RESPONSE_KEY";

        if (response.code() == 200) {
            Analytics.logEvent(MainAppData.analytics, "GETADSKEY_LOADDATA_SUCESS", "GETADSKEY_LOADDATA_SUCESS");


            String xxx = AdKeyManager.className + " " + System.currentTimeMillis();
            // Set before the body is read, so a body that fails to read, parse or decrypt still
            // leaves configLoaded true.
            AdKeyManager.configLoaded=true;

            ResponseBody responseBody = response.body();
            try {
                // OkHttp's string() reads the whole body and closes it, so the body can be
                // consumed only once.
                String responseString = responseBody.string();
                JSONObject jsonObject = new JSONObject(responseString);
                // getString throws JSONException if "response" is absent, which lands in the catch
                // below.
                String encryptedResponse = jsonObject.getString("response");
                // The server sends the configuration encrypted
                String decryptedString = FolderUtils.decrypt(encryptedResponse, sAPIKey);
                AdKeyManager.applyConfig(decryptedString);

            } catch (IOException | JSONException | InvalidKeySpecException | NoSuchAlgorithmException |
                     BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException |
                     NoSuchPaddingException | IllegalBlockSizeException e) {
                // Errors are only printed here and applyConfig is never reached, so cancelTimeout
                // is not called on this path and the ticker keeps going until its own limit.
                e.printStackTrace();
            }
        } else {
            // Runs before the logging so the app-open ad setup and timer stop in cancelTimeout
            // happen even when no config arrives.
            AdKeyManager.cancelTimeout();
            Analytics.logEvent(MainAppData.analytics, "GETADSKEY_LOADDATA_NOTFOUND", "GETADSKEY_LOADDATA_NOTFOUND");
            int x = AdKeyManager.elapsedSeconds;
            // The count is appended to the event name, e.g. after 4 ticks the event is
            // GETADSKEY_DATA_NOTFOUND_TIME_4.
            MainAppData.analytics.logEvent(("GETADSKEY_DATA_NOTFOUND_TIME_" + AdKeyManager.elapsedSeconds), new Bundle());
            YandexMetrica.reportEvent(("GETADSKEY_DATA_NOTFOUND_TIME_" + AdKeyManager.elapsedSeconds));
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        AdKeyManager.cancelTimeout();
        Analytics.logEvent(MainAppData.analytics, "GETADSKEY_LOADDATA_ONFAIL", "GETADSKEY_LOADDATA_ONFAIL");
        int x = AdKeyManager.elapsedSeconds;
        // Unlike the not-found event, this name has no underscore before the count, e.g.
        // GETADSKEY_LOADDATA_FAIL_TIME7.
        MainAppData.analytics.logEvent(("GETADSKEY_LOADDATA_FAIL_TIME" + AdKeyManager.elapsedSeconds), new Bundle());
        YandexMetrica.reportEvent(("GETADSKEY_LOADDATA_FAIL_TIME" + AdKeyManager.elapsedSeconds));
        call.cancel();
    }
}
