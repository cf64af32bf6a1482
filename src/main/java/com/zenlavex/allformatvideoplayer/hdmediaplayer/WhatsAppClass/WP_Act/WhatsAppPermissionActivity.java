/*
 * Asks the user, through a bottom dialog, to authorize access to WhatsApp's .Statuses folder
 * before opening WhatsappStatusActivity. The dialog buttons and the activity-result launcher use
 * listener classes that receive this activity. openStatusesScreen is the exit that starts the
 * statuses screen and finishes this one. It is also reached when the runtime permission request
 * with code 45 is granted.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import listener.CloseDialogListener;
import listener.ContinueClickListener;
import listener.PermissionResultCallback;

import analytics.Analytics;

public class WhatsAppPermissionActivity extends AppCompatActivity {

    /**
     * registerForActivityResult must be called before the activity is started, which is why this
     * is assigned in onCreate.
     */
    public ActivityResultLauncher<Intent> permissionLauncher;
    public Uri mediaUri;
    /**
     * Used as the index of the first permission result.
     */
    public static final int NONE = 0;
    /**
     * The statuses folder on the primary volume, written as "primary:" followed by the relative
     * path.
     */
    public String statusesPath = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses/";
    public Dialog permissionDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_whatsapp);
        Dialog my_dialog = new Dialog(WhatsAppPermissionActivity.this);
        permissionDialog = my_dialog;
        my_dialog.setContentView(R.layout.wp_permission_dialog);
        // The dialog cannot be cancelled by back or outside touches, so it only closes through its
        // two buttons.
        my_dialog.setCancelable(false);
        my_dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        my_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        my_dialog.getWindow().setGravity(Gravity.BOTTOM);
        my_dialog.show();
        ImageView btn_no = my_dialog.findViewById(R.id.tv_no);
        TextView btn_yes = my_dialog.findViewById(R.id.tv_continue);
        TextView tv_desc = my_dialog.findViewById(R.id.tv_desc);
        tv_desc.setText(Html.fromHtml("<font color=#808080>Due to system restrictions, we need you to authorize " + "</font><font color=#0055FD><b>.Statuses " + "</b></font><font color=#808080/>" + "folder to download files.</font> "));
        btn_no.setOnClickListener(new CloseDialogListener(this, my_dialog));
        btn_yes.setOnClickListener(new ContinueClickListener(this, my_dialog));
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new PermissionResultCallback(this));

        Analytics.logEvent(MainAppData.analytics, "WP_Permission_onCreate", "WP_Permission_onCreate");
    }


    public final void openStatusesScreen() {
        startActivity(new Intent(WhatsAppPermissionActivity.this, WhatsappStatusActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 45 is handled. The statuses screen opens only when at least one result
        // came back and the first one is granted.
        if (requestCode == 45) {
            if (grantResults.length > 0 && grantResults[NONE] == PackageManager.PERMISSION_GRANTED) {
                openStatusesScreen();
                finish();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        permissionDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent(MainAppData.analytics, "WhatsappPermission_onBack", "WhatsappPermission_onBack");
    }
}
