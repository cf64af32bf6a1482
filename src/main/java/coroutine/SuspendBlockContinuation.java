/*
 * Each call to c advances by the state field. The first call passes its input to
 * FolderUtils.throwOnFailure, then invokes block with receiver and this object as continuation.
 * The second passes the resumed value through the same check and returns it. Any later call
 * throws.
 */
package coroutine;

import util.FolderUtils;

import hd.d_2;

import coroutine.impl.g_2;

import od.p_2;

import pd.m_2;

// Runs a two-argument suspending block once: state 0 starts it, state 1 receives its resumed result.
public final class SuspendBlockContinuation extends g_2 {
  /**
   * The state is 0 before the start, 1 while waiting for resumption and 2 once done.
   */
  public int state;
  public final p_2 block;
  public final Object receiver;
  public final d_2 baseCompletion;

  public SuspendBlockContinuation(d_2 instance, p_2 $block, Object $receiver) {
    super(instance);
    this.baseCompletion = instance;
    this.block = $block;
    this.receiver = $receiver;
  }

  @Override
  public Object c(Object $result) {
    switch(this.state) {
      case 0:
        this.state = 1;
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
