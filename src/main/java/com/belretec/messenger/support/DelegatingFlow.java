/*
 * Wraps an upstream flow so that each collection goes through a WrappingCollector built around the
 * caller's collector.
 */
package com.belretec.messenger.support;

import kotlin.Unit;

public final class DelegatingFlow implements DataFlow {
  public final DataFlow upstream;

  public DelegatingFlow(DataFlow upstream) {
    this.upstream = upstream;
  }

  @Override
  public final Object collect(DataFlowCollector collector,
      SuspendContinuation continuation) {
    Object collect = this.upstream.collect(new WrappingCollector(collector), continuation);
    // Returns the suspension marker unchanged so the caller suspends too; any other result is
    // reported as Unit.
    return collect == CoroutineSignal.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
  }
}
