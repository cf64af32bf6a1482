/*
 * Shows PIN progress as a row of dots inside round_container, using an empty and a full drawable
 * taken from XML attributes or bundled defaults. setPasswordSize must be called first, since it
 * builds the dots; updateFill then fills the first length dots and empties the rest. Both methods
 * need the setup from the constructor, which runs only with attributes and outside preview mode.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.R;

import java.util.ArrayList;
import java.util.List;

public class PrivatePasswordView extends RelativeLayout {
    public Context context;
    public Drawable emptyDrawable;
    public Drawable fullDrawable;
    public ViewGroup container;
    /**
     * Created empty in the constructor, so updateFill shows nothing until setPasswordSize adds
     * dots; it stays null when setup is skipped.
     */
    public List<ImageView> dots;

    public PrivatePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;

        if (attrs != null && !this.isInEditMode()) {

            // fetch all the attributes
            TypedArray a = this.context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.PrivatePasswordView,
                    0, 0);

            // Styleable index 0 is the empty-dot drawable and index 1 the full one; each falls
            // back to a bundled drawable when unset.
            this.emptyDrawable = a.getDrawable(0);
            if (this.emptyDrawable == null) {
                this.emptyDrawable = getResources().getDrawable(R.drawable.empty_round);
            }
            this.fullDrawable = a.getDrawable(1);
            if (this.fullDrawable == null) {
                this.fullDrawable = getResources().getDrawable(R.drawable.full_pass);
            }
            a.recycle();

            String infService = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li = (LayoutInflater) context.getSystemService(infService);

            RelativeLayout keypad = (PrivatePasswordView) li.inflate(R.layout.round_password, this);
            this.container = keypad.findViewById(R.id.round_container);

            this.dots = new ArrayList<ImageView>();

        }
    }

    public void updateFill(int length) {
        for (int i = 0; i < dots.size(); i++) {
            // Example: with 4 dots, length 3 fills indices 0 to 2 and empties index 3; length 0 or
            // less fills none, and anything above 4 fills all.
            if (length-1 >= i) {
                dots.get(i).setImageDrawable(fullDrawable);
            } else {
                dots.get(i).setImageDrawable(emptyDrawable);
            }
        }
    }

    public void setPasswordSize(int length) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Views are removed first because a reused dot still has container as its parent, and
        // addView would throw IllegalStateException for a child that already has one.
        container.removeAllViews();

        List<ImageView> tempViews = new ArrayList<ImageView> (length);

        for (int i = 0; i < length; i++) {
            // attachToRoot is false so that the new dot is added exactly once, by the addView call
            // below.
            ImageView icon = (i < dots.size()) ? dots.get(i) : (ImageView) li.inflate(R.layout.round_view, container, false);
            container.addView(icon);
            tempViews.add(icon);
        }

        // Example: growing from 4 to 6 keeps the 4 old dots in front and inflates 2 more, while
        // shrinking to 2 keeps the first two and drops the rest; every dot is then reset to empty.
        dots.clear();
        dots.addAll(tempViews);
        updateFill(0);
    }
}
