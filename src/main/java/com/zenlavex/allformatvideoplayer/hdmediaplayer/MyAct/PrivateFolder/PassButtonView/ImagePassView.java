/*
 * Makes an image view square: after the normal measure pass, both sides become the smaller of the
 * measured width and height.
 */
package com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.PrivateFolder.PassButtonView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImagePassView extends AppCompatImageView {
    public ImagePassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = (int) (getMeasuredWidth());
        int h = (int) (getMeasuredHeight());
        // Example: a measured 200 by 300 becomes 200 by 200, 300 by 200 also becomes 200 by 200,
        // and equal sides are kept.
        if (h > w) {
            setMeasuredDimension(w, w);
        } else {
            setMeasuredDimension(h, h);
        }
    }
}
