/*
 * Quintic ease-out: with t = time / duration - 1, returns start + distance * (t^5 + 1), so time 0
 * gives start.
 */
package easing2;

import easing.Easing;

public class EaseOutQuint extends Easing
{
    @Override
    public Float ease(float time, float start, float distance, float duration)
    {
        return distance * ((time = time / duration - 1) * time * time * time * time + 1) + start;
    }
}
