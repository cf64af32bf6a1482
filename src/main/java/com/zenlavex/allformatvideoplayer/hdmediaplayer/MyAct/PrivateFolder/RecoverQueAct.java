/*
 * Handles the security-question step of the PIN. With type 3, reached after a new PIN is
 * confirmed, it saves the PIN from the "pinCode" extra together with the chosen question and the
 * answer, then reopens PrivateAct in mode 5. With type 2, reached from the forgot link, it shows
 * the saved question and, when the answer matches, reopens PrivateAct in mode 0 so a new PIN can
 * be set. The confirm button tracks whether the answer field has text.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAdsClass.MainAppData;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import pinlock.PinManager;
import androidx.appcompat.app.AppCompatActivity;
import settings.AppSettings;
import analytics.Analytics;

public class RecoverQueAct extends AppCompatActivity {

    public EditText answerInput;
    public TextView questionText;
    public PinManager pinManager;
    public Toolbar toolbar;
    public Button confirmButton;
    /**
     * Defaults to 3 (set up), and is overwritten from the "type" extra when extras exist.
     */
    public int type = 3;
    public AppCompatSpinner questionSpinner;
    public AppSettings settings;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.logEvent(MainAppData.analytics, "RecoverQueAct_onBack", "RecoverQueAct_onBack");

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle arg1) {
        super.onCreate(arg1);
        this.setContentView(R.layout.activity_recover_que);
        toolbar = (Toolbar) this.findViewById(R.id.private_toolbar);
        confirmButton = (Button) this.findViewById(R.id.btnConfirm);
        answerInput = (EditText) this.findViewById(R.id.etQueAns);
        questionSpinner = (AppCompatSpinner) this.findViewById(R.id.spinner);
        questionText = (TextView) this.findViewById(R.id.tvQuestions);
        settings = AppSettings.getInstance(RecoverQueAct.this);
        this.pinManager = PinManager.getInstance();
        this.setSupportActionBar(this.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 3);
        }
        // Type 2 hides the spinner and shows the stored question, or an empty string if none was
        // saved.
        if (type == 3) {
            getSupportActionBar().setTitle("Set Security Question");
        } else if (type == 2) {
            getSupportActionBar().setTitle("Security Question");
            questionSpinner.setVisibility(View.GONE);
            questionText.setText(AppSettings.prefs.getString("key_security_question", ""));
        }

        // Any character, spaces included, enables the button, but the answer is trimmed before
        // use, so a field of only spaces saves or compares as an empty answer.
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable arg1) {
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg3) {
                Intent intent = new Intent(RecoverQueAct.this, PrivateAct.class);
                // Read from the spinner even in type 2, where it is hidden; only type 3 uses it.
                String question = questionSpinner.getSelectedItem().toString();
                String answer = answerInput.getText().toString().trim();
                new StringBuilder().append("onClick: --et_question_answer---").append(answerInput).toString();
                // This is where a new PIN is actually saved. The answer and the question go
                // through separate editors, each applied asynchronously.
                if (type == 3) {
                    PinManager.pinStore.setPin(getIntent().getStringExtra("pinCode"));
                    SharedPreferences.Editor editor = AppSettings.prefs.edit();
                    editor.putString("key_security_answer", answer);
                    editor.apply();
                    SharedPreferences.Editor questionEditor = AppSettings.prefs.edit();
                    questionEditor.putString("key_security_question", question);
                    questionEditor.apply();
                    // Mode 5 makes PrivateAct show the list straight away without asking for the
                    // PIN.
                    intent.putExtra("type", 5);
                    startActivity(intent);
                    finish();
                } else if (type == 2) {
                    // String.equals against the stored answer, after trimming the input, so
                    // matching is case-sensitive. Example: stored "Blue", typed " Blue " matches;
                    // typed "blue" does not.
                    if (settings.getAnswer().equals(answer)) {
                        settings.getAnswer().equals(answer);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // A wrong answer keeps this screen open for another try; no attempt limit is
                    // kept here.
                    Toast.makeText(RecoverQueAct.this, "Wrong answer!", 0).show();
                }
            }
        });

        Analytics.logEvent(MainAppData.analytics, "RecoverQueAct_onCreate", "RecoverQueAct_onCreate");
    }

    /**
     * Only the Up arrow is handled: it closes this screen and returns to whatever lies beneath.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        this.finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.logEvent(MainAppData.analytics, "RecoverQueAct_onPause", "RecoverQueAct_onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.logEvent(MainAppData.analytics, "RecoverQueAct_onResume", "RecoverQueAct_onResume");

    }
}
