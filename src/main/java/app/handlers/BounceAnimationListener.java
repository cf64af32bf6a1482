package app.handlers;

import android.view.View;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyAct.AllowDennyActivity;

import java.util.Objects;

import anim.AnimatorBuilder;
import anim.AnimatorListenerAdapter;
import anim.Easing;

public final class BounceAnimationListener implements View.OnClickListener
{

  public BounceAnimationListener(AllowDennyActivity activity){this.activity=activity;}

  public final AllowDennyActivity activity;

  @Override
  public final void onClick(View view)
  {
    AllowDennyActivity activity = this.activity;
    Objects.requireNonNull(activity);
    // A 100 ms BounceIn on the tapped view, starting with no delay.
    AnimatorBuilder.Composer composer = AnimatorBuilder.create(Easing.BounceIn);
    composer.delay = 0L;
    composer.duration = 100L;
    BounceEndCallback callback = new BounceEndCallback(activity);
    // Added before start() so the listener observes the whole animation run.
    composer.listeners.add(new AnimatorListenerAdapter(composer, callback));
    composer.start(view);
  }
}
