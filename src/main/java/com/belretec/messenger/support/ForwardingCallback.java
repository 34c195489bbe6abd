/*
 * Adapts a CallbackTarget to a Java Consumer, handing each accepted value straight to the target's
 * deliver method.
 */
package com.belretec.messenger.support;
import java.util.function.Consumer;

public final class ForwardingCallback implements Consumer {
  public final CallbackTarget target;

  public ForwardingCallback(CallbackTarget target) {
    this.target = target;
  }

  @Override
  public final void accept(Object value) {
    this.target.deliver(value);
  }
}
