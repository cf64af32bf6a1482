/*
 * Uses the same step logic as SuspendBlockContinuation, but the base class also receives the
 * context f_2 along with the completion. In c, state goes from 0 to 1 when block is invoked with
 * receiver and this object. It goes from 1 to 2 when the resumed value is returned after
 * FolderUtils.throwOnFailure, and any further call throws.
 */
package coroutine;

import util.FolderUtils;

import hd.d_2;
import hd.f_2;

import coroutine.impl.c_2;

import od.p_2;

import pd.m_2;

// Runs a two-argument suspending block once within the given context: state 0 starts it, state 1 receives its resumed result.
public final class SuspendContextContinuation extends c_2 {
  public int state;
  public final p_2 block;
  public final Object receiver;
  public final d_2 baseCompletion;
  public final f_2 context2;

  public SuspendContextContinuation(d_2 instance, f_2 context, p_2 block, Object $receiver) {
    super(instance, context);
    this.baseCompletion = instance;
    this.context2 = context;
    this.block = block;
    this.receiver = $receiver;
  }

  @Override
  public Object c(Object $result) {
    switch(this.state) {
      case 0:
        this.state = 1;
        // A failed $result throws before the block runs, and by then state is already 1.
        FolderUtils.throwOnFailure($result);
        m_2.a(this.block, 2);
        return ((p_2)this.block).invoke(this.receiver, this);
      case 1:
        this.state = 2;
        FolderUtils.throwOnFailure($result);
        return $result;
      default:
        throw new IllegalStateException("This coroutine had already completed".toString());
    }
  }
}
