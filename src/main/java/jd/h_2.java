/*
 * Abstract c_2 subclass that stores a fixed arity for pd.f_2. toString uses k_2.a.a(this) when the
 * inherited field a_4 is null, and otherwise falls back to the superclass's text.
 */
package jd;

import pd.k_2;

public abstract class h_2 extends c_2 implements pd.f_2<Object> {
    public final int d;

    @Override
    public int getArity() {
        return this.d;
    }

    public h_2(int arity, hd.d_2<Object> completion) {
        super(completion);
        this.d = arity;
    }

    @Override
    public String toString() {
        String result;
        if (a_4 == null) {
            result = k_2.a.a(this);
            pd.g_2.d(result, "renderLambdaToString(this)");
        } else {
            result = super.toString();
        }
        return result;
    }
}
