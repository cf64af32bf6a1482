/*
 * Abstract subclass of a that keeps a context, taken either from the constructor argument or from
 * completion.getContext(). f() passes a stored value c, when it is set and is not this object, to
 * the context element fetched with hd.e_2.a.a, then replaces c with b_2.a. getContext returns the
 * stored context after passing it to pd.g_2.c.
 */
package jd;

public abstract class c_2 extends a {

    public transient hd.d_2<Object> c;
    public final hd.f_2 b_4;

    public c_2(hd.d_2<Object> completion, hd.f_2 context) {
        super(completion);
        this.b_4 = context;
    }

    @Override
    public void f() {
        hd.d_2<Object> intercepted = this.c;
        if (intercepted != null) {
            if (intercepted != this) {
                hd.f_2 context = this.b_4;
                pd.g_2.c(context);
                int keyId = hd.e_2.D;
                hd.f_2.a element = context.get(hd.e_2.a.a);
                pd.g_2.c(element);
                ((hd.e_2) element).b(intercepted);
            }
        }
        this.c = b_2.a;
    }

    @Override
    public hd.f_2 getContext() {
        hd.f_2 context = this.b_4;
        pd.g_2.c(context);
        return context;
    }


    public c_2(hd.d_2<Object> completion) {
        super(completion);
        // With a null completion the stored context is null as well.
        this.b_4 = completion == null ? null : completion.getContext();
    }
}
