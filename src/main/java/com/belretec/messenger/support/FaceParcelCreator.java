/*
 * Rebuilds a FaceParcel from a Parcel by reading tagged fields until the object's recorded end,
 * then passing every collected value to the FaceParcel constructor. Field ids 1 to 15 each fill
 * one local, fields may arrive in any order, absent fields keep their initial defaults, and any
 * other id is skipped. newArray supplies typed arrays for the Parcelable framework.
 */
package com.belretec.messenger.support;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.vision.face.internal.client.zza;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.internal.client.FaceParcel;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public final class FaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel position) {
        // Reads the object header and returns the data position where this object ends; the loop
        // below stops there.
        int end = SafeParcelReader.validateObjectHeader(position);
        int rotation = 0;
        int left = 0;
        float top = 0.0f;
        float right = 0.0f;
        float bottom = 0.0f;
        float face = 0.0f;
        float eulerY = 0.0f;
        float eulerZ = 0.0f;
        float eulerX = 0.0f;
        // These three floats default to Float.MAX_VALUE and height to -1 when their fields are
        // absent, unlike the other numbers, which default to 0; the two arrays stay null.
        float firstLimit = Float.MAX_VALUE;
        float secondLimit = Float.MAX_VALUE;
        float width = Float.MAX_VALUE;
        LandmarkParcel[] landmarks = null;
        zza[] contours = null;
        float height = -1.0f;
        while (position.dataPosition() < end) {
            int header = position.readInt();
            // The char cast keeps only the low 16 bits as the field id; a header of 0x00040007
            // yields 7 and fills firstLimit.
            int type = (char) header;
            if (type == 1) {
                rotation = SafeParcelReader.readInt(position, header);
            } else if (type == 2) {
                left = SafeParcelReader.readInt(position, header);
            } else if (type == 3) {
                top = SafeParcelReader.readFloat(position, header);
            } else if (type == 4) {
                right = SafeParcelReader.readFloat(position, header);
            } else if (type == 5) {
                bottom = SafeParcelReader.readFloat(position, header);
            } else if (type == 6) {
                face = SafeParcelReader.readFloat(position, header);
            } else if (type == 7) {
                firstLimit = SafeParcelReader.readFloat(position, header);
            } else if (type == 8) {
                secondLimit = SafeParcelReader.readFloat(position, header);
            } else if (type == 9) {
                landmarks = (LandmarkParcel[]) SafeParcelReader.createTypedArray(position, header, LandmarkParcel.CREATOR);
            } else if (type == 10) {
                eulerY = SafeParcelReader.readFloat(position, header);
            } else if (type == 11) {
                eulerZ = SafeParcelReader.readFloat(position, header);
            } else if (type == 12) {
                eulerX = SafeParcelReader.readFloat(position, header);
            } else if (type == 13) {
                contours = (zza[]) SafeParcelReader.createTypedArray(position, header, zza.CREATOR);
            } else if (type == 14) {
                width = SafeParcelReader.readFloat(position, header);
            } else if (type != 15) {
                SafeParcelReader.skipUnknownField(position, header);
            } else {
                height = SafeParcelReader.readFloat(position, header);
            }
        }
        // Fails if reading stopped anywhere other than the recorded end.
        SafeParcelReader.ensureAtEnd(position, end);
        // Argument order follows FaceParcel's constructor, not the field ids: width (id 14) comes
        // before landmarks (id 9), and the Euler values (ids 10 to 12) sit between landmarks and
        // contours.
        return new FaceParcel(rotation, left, top, right, bottom, face, firstLimit,
                secondLimit, width, landmarks, eulerY, eulerZ, eulerX,
                contours, height);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FaceParcel[i];
    }
}
