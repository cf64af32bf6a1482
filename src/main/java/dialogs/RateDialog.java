/*
 * Everything is wired in the constructor: the layout is set first, then the star bar and two text
 * buttons get their listeners, so the dialog only needs show(). The stored context serves both the
 * preferences lookup and openStore.
 */
package dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

/**
 * Asks the user to rate the app. "Submit" counts one more "SubmitClick" in the default
 * preferences (the folder screen stops offering the dialog from 2 on) and opens the store page,
 * the web page when no store app handles it; "Later" only closes it.
 */
public class RateDialog extends Dialog {
    public final Context context;

    public RateDialog(Context context) {
        super(context, R.style.Exi_diolog_theme);
        this.context = context;
        setContentView(R.layout.dialog_rate);
        final RatingBar ratingBar = findViewById(R.id.rateBar);
        TextView submit = findViewById(R.id.tvSubmit);
        TextView later = findViewById(R.id.tvLater);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RateDialog.this.context);
                // Every Submit tap raises the count, even with no stars set: a stored 1 becomes 2.
                // apply() updates memory at once and writes to disk in the background.
                prefs.edit().putInt("SubmitClick", prefs.getInt("SubmitClick", 0) + 1).apply();
                dismiss();
                // With zero stars the dialog only closes after counting; any rating above zero,
                // low or high, leads to the store page.
                if (ratingBar.getRating() > 0) {
                    openStore();
                }
            }
        });
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void openStore() {
        String pkg = context.getPackageName();
        // The store-app scheme is tried first; when nothing handles it, startActivity throws
        // ActivityNotFoundException and the same page opens over HTTP instead.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
