/*
 * Quintic ease-in-out: time counts in half-durations, the first half rises as t^5 and the second
 * mirrors it up to start + distance.
 */
package easing2;

import easing.Easing;

public class EaseInOutQuint extends Easing
{
    @Override
    public Float ease(float time, float start, float distance, float duration)
    {
        if ((time /= duration / 2) < 1) return distance / 2 * time * time * time * time * time + start;
        return distance / 2 * ((time -= 2) * time * time * time * time + 2) + start;
    }
}
