/*
 * Exponential ease-in: returns start at time 0 and otherwise start + change·2^(10·(time/duration −
 * 1)), which equals start + change at time == duration.
 */
package easing;

import animation.Easing;

public class EaseInExpo extends Easing {
   public EaseInExpo() {
   }

   @Override
   public Float ease(float time, float start, float change, float duration) {
      return time == 0.0F?start:change * (float)Math.pow(2.0D, 10.0F * (time / duration - 1.0F)) + start;
   }
}
