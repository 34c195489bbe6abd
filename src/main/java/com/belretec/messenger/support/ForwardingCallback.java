package com.belretec.messenger.support;

/**
 * Hands every accepted value, null included, straight to target.deliver.
 */
public final class ForwardingCallback implements ValueCallback {
  public final CallbackTarget target;

  public ForwardingCallback(CallbackTarget target) {
    this.target = target;
  }

  @Override
  public final void accept(Object value) {
    this.target.deliver(value);
  }
}
