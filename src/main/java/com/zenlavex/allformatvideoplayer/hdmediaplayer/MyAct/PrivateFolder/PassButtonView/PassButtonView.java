/*
 * Makes one keypad key by inflating keypad_button_view into itself and filling it from XML
 * attributes: a text label, an image that replaces the label, and a flag that can hide the ripple
 * layer. Setup runs only when attributes are given and the view is not in preview mode. Touch
 * events that reach this layout are also passed to its own onTouchEvent, so the key reacts even
 * when the touch lands on the label or image.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

public class PassButtonView extends RelativeLayout{
    public Context context;
    public TextView label;
    public LinearLayout rippleLayout;

    public PassButtonView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;

        // Without attributes, or in preview mode, nothing is inflated, and label and rippleLayout
        // stay null.
        if (attrs != null && !this.isInEditMode()) {
            TypedArray a = this.context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.PassButtonView,
                    0, 0);
            // Indices follow R.styleable.PassButtonView: 0 is the drawable, 1 is the ripple
            // flag and 2 is the text. The ripple defaults to on.
            String text = a.getString(2);
            Drawable drawable = a.getDrawable(0);
            boolean ripple = a.getBoolean(1, true);
            a.recycle();

            String infService = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
            // With this as root the inflater returns this view, so the finds below look inside
            // this key.
            RelativeLayout myButton = (PassButtonView) li.inflate(R.layout.keypad_button_view, this);

            this.label = myButton.findViewById(R.id.tvButtonViewPass);
            ImageView imageView = myButton.findViewById(R.id.keyboard_button_imageview);

            if (text != null && this.label != null) {
                this.label.setText(text);
                imageView.setVisibility(GONE);
                this.label.setVisibility(VISIBLE);
            }
            // This check runs after the text one, so when both text and drawable are set the image
            // is shown and the label hidden.
            if (drawable != null && imageView != null) {
                imageView.setImageDrawable(drawable);
                imageView.setVisibility(VISIBLE);
                this.label.setVisibility(GONE);
            }

            this.rippleLayout = myButton.findViewById(R.id.pin_code_keyboard_button_ripple);
            if (this.rippleLayout != null && !ripple) {
                // INVISIBLE rather than GONE keeps the ripple layer's space in the layout, so the
                // key's size does not change.
                this.rippleLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every intercepted event also goes through this view's own touch handling, and returning
        // false still leaves the event with the child it was headed for.
        onTouchEvent(event);
        return false;

    }
}
