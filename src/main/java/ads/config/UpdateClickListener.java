package ads.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import ads.BannerAds;

/**
 * The update dialog's button: opens the store page from the config (playstore_link), or this
 * app's market page when the config gave none.
 */
public class UpdateClickListener implements View.OnClickListener {
    /**
     * Has no fields, so this one shared instance can serve every button.
     */
    public static final UpdateClickListener INSTANCE = new UpdateClickListener();

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        String link = BannerAds.playStoreLink;
        if (link == null || link.isEmpty()) {
            link = "market://details?id=" + context.getPackageName();
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "It cannot open the store!", Toast.LENGTH_LONG).show();
        }
    }
}
