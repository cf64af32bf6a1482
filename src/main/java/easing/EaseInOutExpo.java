/*
 * Exponential ease-in-out over duration that returns exactly start at time 0 and start + change at
 * time == duration, with the two halves joining at start + change/2.
 */
package easing;

import animation.Easing;

public class EaseInOutExpo extends Easing {
   public EaseInOutExpo() {
   }

   @Override
   public Float ease(float time, float start, float change, float duration) {
      if(time == 0.0F) {
         return start;
      } else if(time == duration) {
         return start + change;
      } else {
         float value;
         // Time is rescaled to half-durations, so the first half grows as 2^(10(t−1)). For
         // example, time 0.25 with duration 1 gives t = 0.5 and a value of change/2·2^−5 =
         // change/64 above start.
         if((time /= duration / 2.0F) < 1.0F) {
            value = change / 2.0F * (float)Math.pow(2.0D, 10.0F * (time - 1.0F));
            return value + start;
         } else {
            value = -(float)Math.pow(2.0D, -10.0F * (time - 1.0F)) + 2.0F;
            return change / 2.0F * value + start;
         }
      }
   }
}
