/*
 * Gives a clicked view a quick bounce, with no delay and a 100 ms duration. When the animation
 * ends, control passes to an AnimationEndListener bound to the same activity.
 */
package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;

import java.util.Objects;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public final class BounceAnimationListener implements View.OnClickListener
{

  public BounceAnimationListener(AllowDennyActivity activity){this.activity=activity;}

  public final AllowDennyActivity activity;

  @Override
  public final void onClick(View view)
  {
    AllowDennyActivity activity = this.activity;
    Objects.requireNonNull(activity);
    YoYo.AnimationComposer composer = YoYo.with(Techniques.BounceIn);
    composer.delay(0L);
    composer.duration(100L);
    AnimationEndListener callback = new AnimationEndListener(activity);
    composer.onEnd(callback);
    composer.playOn(view);
  }
}
