/*
 * Abstract subclass of a whose getContext always returns hd.h_2.a. The constructor throws
 * IllegalArgumentException unless completion is null or already reports that same context.
 */
package jd;

public abstract class g_2 extends a {
    public g_2(hd.d_2<Object> completion) {
        super(completion);
        boolean valid;
        if (completion == null) {
            valid = true;
        } else {
            valid = completion.getContext() == hd.h_2.a;
        }
        if (!valid) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext"
                    .toString());
        }
    }
    @Override
    public hd.f_2 getContext() {
        return hd.h_2.a;
    }
}
