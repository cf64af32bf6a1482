/*
 * Calls the given AllowDennyActivity's proceed method when YoYo invokes this animator callback.
 * The activity continues only from this callback.
 */
package app.handlers;

import android.animation.Animator;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;

import com.daimajia.androidanimations.library.YoYo;

public class AnimationEndListener
    implements YoYo.AnimatorCallback {
  public final AllowDennyActivity activity;

  public AnimationEndListener(AllowDennyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Animator animator) {
    AllowDennyActivity activity = this.activity;
    activity.proceed();
  }
}
