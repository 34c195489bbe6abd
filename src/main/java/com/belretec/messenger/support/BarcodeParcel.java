/*
 * Holds the fields of a decoded barcode and writes them to a Parcel as one tagged object. Each
 * field gets a numeric id from 2 to 17, and BitUtils brackets the record with a start marker and a
 * closing call. Reading is left to the static CREATOR. Since these ids are what a reader sees,
 * renumbering or reordering them changes the parcel format.
 */
package com.belretec.messenger.support;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

/**
 * Parcelable holder of barcode fields.
 */
public final class BarcodeParcel extends ParcelableBase {

  @RecentlyNonNull
  public static final Parcelable.Creator<BarcodeParcel> CREATOR = new BarcodeParcelCreator();

  public int errorCorrection;

  public String rawValue;

  public String displayValue;

  public int format;

  public Point[] cornerPoints;

  public BarcodeCalendarEvent calendarEvent;

  public BarcodeContactInfo contactInfo;

  public BarcodeDriverLicense driverLicense;

  public BarcodeEmailInfo emailInfo;

  public BarcodeGeoPoint geoPoint;

  public BarcodePhoneInfo phoneInfo;

  public BarcodeSms sms;

  public BarcodeUrlInfo urlInfo;

  public BarcodeWifiInfo wifiInfo;

  public byte[] rawBytes;

  public boolean isInverted;


  /**
   * Leaves every field at its default: 0 for ints, null for references, false for isInverted.
   */
  public BarcodeParcel() {}

  public BarcodeParcel(int errorCorrection,
@RecentlyNonNull String rawValue,
@RecentlyNonNull String displayValue, int format,
@RecentlyNonNull Point[] cornerPoints,
@RecentlyNonNull BarcodeCalendarEvent calendarEvent,
@RecentlyNonNull BarcodeContactInfo contactInfo,
@RecentlyNonNull BarcodeDriverLicense driverLicense,
@RecentlyNonNull BarcodeEmailInfo emailInfo,
@RecentlyNonNull BarcodeGeoPoint geoPoint,
@RecentlyNonNull BarcodePhoneInfo phoneInfo,
                       @RecentlyNonNull BarcodeSms sms,
@RecentlyNonNull BarcodeUrlInfo urlInfo,
@RecentlyNonNull BarcodeWifiInfo wifiInfo,
@RecentlyNonNull byte[] rawBytes,
                       boolean isInverted) {

    this.errorCorrection = errorCorrection;
    this.rawValue = rawValue;
    // Arrays are stored by reference as given; nothing is copied.
    this.rawBytes = rawBytes;
    this.displayValue = displayValue;
    this.format = format;
    this.cornerPoints = cornerPoints;
    this.isInverted =isInverted;
    this.calendarEvent = calendarEvent;
    this.contactInfo = contactInfo;
    this.driverLicense = driverLicense;
    this.emailInfo = emailInfo;
    this.geoPoint = geoPoint;
    this.phoneInfo = phoneInfo;
    this.sms = sms;
    this.urlInfo = urlInfo;
    this.wifiInfo = wifiInfo;
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
      // beginObject writes the object header with tag 20293 and returns the start marker that
      // finishObject takes at the end to close the record.
      int start = BitUtils.beginObject(out, 20293);
      // Int fields are written as a header for their id followed by a raw writeInt, while strings,
      // arrays and parcelables use helpers that take the id themselves.
      BitUtils.writeHeader(out, 2, 4);
      out.writeInt(errorCorrection);
      BitUtils.writeString(out, 3, rawValue);
      BitUtils.writeString(out, 4, displayValue);
      BitUtils.writeHeader(out, 5, 4);
      out.writeInt(format);
      // Fields 6 to 15 pass the write flags on to the nested objects.
      BitUtils.writeTypedArray(out, 6, cornerPoints, flags);
      BitUtils.writeParcelable(out, 7, calendarEvent, flags);
      BitUtils.writeParcelable(out, 8, contactInfo, flags);
      BitUtils.writeParcelable(out, 9, driverLicense, flags);
      BitUtils.writeParcelable(out, 10, emailInfo, flags);
      BitUtils.writeParcelable(out, 11, geoPoint, flags);
      BitUtils.writeParcelable(out, 12, phoneInfo, flags);
      BitUtils.writeParcelable(out, 13, sms, flags);
      BitUtils.writeParcelable(out, 14, urlInfo, flags);
      BitUtils.writeParcelable(out, 15, wifiInfo, flags);
      // rawBytes is written as field 16, after wifiInfo, even though the constructor sets it next
      // to rawValue; write order follows the ids.
      BitUtils.writeByteArray(out, 16, rawBytes);
      BitUtils.writeHeader(out, 17, 4);
      // The boolean is stored as an int, 1 for true and 0 for false.
      out.writeInt(isInverted ? 1 : 0);
      BitUtils.finishObject(out, start);
  }
}
