/*
 * Only the tapped view is used, so the listener must sit on a LottieAnimationView or the cast
 * fails.
 */
package handlers;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.MainActivity;

/**
 * The animation in the exit dialog: a tap plays it again from the start.
 */
public final class ExitAnimClickListener
  implements View.OnClickListener
{
  @Override
  public final void onClick(View view)
  {
    LottieAnimationView animationView = (LottieAnimationView) view;
    // Rewinding to the first frame makes a tap replay the whole animation, even after it ended.
    animationView.setProgress(0f);
    animationView.playAnimation();
  }

  public final MainActivity activity;

  public ExitAnimClickListener(MainActivity activity) {this.activity=activity;}
}
