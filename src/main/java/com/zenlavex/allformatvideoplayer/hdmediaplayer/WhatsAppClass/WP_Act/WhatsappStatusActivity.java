package com.zenlavex.allformatvideoplayer.hdmediaplayer.WhatsAppClass.WP_Act;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

/**
 * The WhatsApp statuses screen (drawer "WhatsApp status", WhatsAppPermissionActivity).
 */
public class WhatsappStatusActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);
    }
}
