/*
 * Linear interpolation: time 5, start 0, change 100, duration 10 gives 100 * 5 / 10 + 0 = 50.
 */
package animation;

public class FloatEvaluator extends bb.a {

    @Override
    public Float a(float time, float start, float change, float duration) {
        return change * time / duration + start;
    }
}
