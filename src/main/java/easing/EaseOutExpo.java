/*
 * Exponential ease-out: start + change·(1 − 2^(−10·time/duration)); time == duration returns
 * exactly start + change because the formula alone stops short by change/1024.
 */
package easing;

import animation.Easing;

public class EaseOutExpo extends Easing {
   public EaseOutExpo() {
   }

   @Override
   public Float ease(float time, float start, float change, float duration) {
      return time == duration?start + change:change * (-(float)Math.pow(2.0D, -10.0F * time / duration) + 1.0F) + start;
   }
}
