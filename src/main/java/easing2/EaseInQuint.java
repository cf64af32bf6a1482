/*
 * Quintic ease-in returns start plus distance times (time / duration) to the fifth power, so
 * halfway gives 1/32 of distance.
 */
package easing2;

import easing.Easing;

public class EaseInQuint extends Easing
{
    @Override
    public Float ease(float time, float start, float distance, float duration)
    {
        return distance * (time /= duration) * time * time * time * time + start;
    }
}
