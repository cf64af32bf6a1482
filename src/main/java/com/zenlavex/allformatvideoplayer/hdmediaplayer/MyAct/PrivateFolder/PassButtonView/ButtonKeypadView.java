/*
 * Builds the PIN keypad by inflating keypad_view into itself, collecting its eleven PassButtonView
 * keys and routing every key tap through this view's onClick to the public listener as a numeric
 * code. Inflation runs once, from the constructor, and is skipped in the layout editor's preview
 * mode. The listener field is set from outside; until it is, taps are ignored.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import listener.PinKeyListener;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PrivateAct;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.util.ArrayList;
import java.util.List;

public class ButtonKeypadView extends LinearLayout implements View.OnClickListener {
    public Context context;
    public PinKeyListener listener;
    /**
     * Filled in key order btn0 to btn9 and then the clear key, so index i holds digit key i for i
     * from 0 to 9 and index 10 holds the clear key; it stays null when inflation is skipped.
     */
    public List<PassButtonView> buttons;


    public ButtonKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        inflateButtons();
    }

    public final void inflateButtons() {
        // In preview mode nothing is inflated, so buttons stays null and no click handling is
        // wired.
        if (!this.isInEditMode()) {

            String infService = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;

            li = (LayoutInflater) this.context.getSystemService(infService);
            // Inflating with this as root attaches the layout's children to this view and returns
            // this view itself, which is why the cast to ButtonKeypadView holds and why the
            // lookups below search this keypad's own children.
            LinearLayout myButtons = (ButtonKeypadView) li.inflate(R.layout.keypad_view, this);

            buttons = new ArrayList<PassButtonView>();
            // Each id must exist in keypad_view as a PassButtonView, because a missing one adds
            // null and the listener loop below would then throw NullPointerException.
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn0));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn1));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn2));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn3));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn4));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn5));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn6));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn7));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn8));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btn9));
            buttons.add((PassButtonView) myButtons.findViewById(R.id.btnClear));

            // One shared click listener means every key's taps arrive in onClick, which tells the
            // keys apart by view id.
            for (PassButtonView viewButton : buttons)
                viewButton.setOnClickListener(this);

        }
    }

    // Keys 0..9 are reported as 1..10, the clear key as 11.
    @Override
    public void onClick(View view) {
        // With no listener set, clicks are dropped. The casts below mean the listener must be a
        // PrivateAct; any other PinKeyListener throws ClassCastException on the first key
        // press.
        if (listener != null) {
            // Example: tapping btn7 matches the eighth branch and sends 8, and tapping the clear
            // key sends 11; an id outside these eleven sends nothing.
            int id = view.getId();
            if (id == R.id.btn0) {
                ((PrivateAct) listener).onDigitEntered(1);
            } else if (id == R.id.btn1) {
                ((PrivateAct) listener).onDigitEntered(2);
            } else if (id == R.id.btn2) {
                ((PrivateAct) listener).onDigitEntered(3);
            } else if (id == R.id.btn3) {
                ((PrivateAct) listener).onDigitEntered(4);
            } else if (id == R.id.btn4) {
                ((PrivateAct) listener).onDigitEntered(5);
            } else if (id == R.id.btn5) {
                ((PrivateAct) listener).onDigitEntered(6);
            } else if (id == R.id.btn6) {
                ((PrivateAct) listener).onDigitEntered(7);
            } else if (id == R.id.btn7) {
                ((PrivateAct) listener).onDigitEntered(8);
            } else if (id == R.id.btn8) {
                ((PrivateAct) listener).onDigitEntered(9);
            } else if (id == R.id.btn9) {
                ((PrivateAct) listener).onDigitEntered(10);
            } else if (id == R.id.btnClear) {
                ((PrivateAct) listener).onDigitEntered(11);
            }
        }
    }
}
