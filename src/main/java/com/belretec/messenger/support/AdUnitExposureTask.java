/*
 * Reports one ad unit's exposure to the owner's measurement service when the task runs. The call
 * is stamped with the task's inherited timestamp, and the kind value decides whether exposure ends
 * or begins.
 */
package com.belretec.messenger.support;

public final class AdUnitExposureTask extends ClientTask {
  public final int kind;
  public final String adUnitId;
  public final MeasurementClient owner;

  public AdUnitExposureTask(final MeasurementClient owner, final String adUnitId, final int kind) {
    super(owner, true);
    this.kind = kind;
    this.adUnitId = adUnitId;
    this.owner = owner;
  }

  @Override
  public final void execute() {
    // Only kind 0 ends the exposure; every other value, negatives included, falls to the default
    // branch and begins it.
    switch (kind) {
      case 0: {
        MeasurementService service = this.owner.service;
        // The service is read from the owner when the task runs, not when it is built, and is
        // checked before use.
        Checks.checkNotNull(service);
        service.endAdUnitExposure(this.adUnitId, this.timestamp);
        return;
      }
      default: {
        MeasurementService service = this.owner.service;
        Checks.checkNotNull(service);
        service.beginAdUnitExposure(this.adUnitId, this.timestamp);
        return;
      }
    }
  }
}
