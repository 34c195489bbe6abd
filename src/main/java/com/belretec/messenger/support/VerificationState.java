/*
 * Lists five verification states: not verified, in progress, delayed, succeeded and failed.
 */
package com.belretec.messenger.support;

public enum VerificationState {
  NOT_VERIFIED,
  VERIFICATION_IN_PROGRESS,
  VERIFICATION_DELAYED,
  VERIFICATION_SUCCEED,
  VERIFICATION_FAILED,
}
