package com.belretec.messenger.support;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.face.internal.client.FaceParcel;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public final class FaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel position) {
        // end marks where this object's fields stop, and the loop reads fields until it reaches
        // it.
        int end = Types.validateObjectHeader(position);
        int rotation = 0;
        int left = 0;
        float top = 0.0f;
        float right = 0.0f;
        float bottom = 0.0f;
        float face = 0.0f;
        float eulerY = 0.0f;
        float eulerZ = 0.0f;
        float eulerX = 0.0f;
        // Defaults apply when a field is absent: both limits and width start at Float.MAX_VALUE,
        // and height starts at -1.
        float firstLimit = Float.MAX_VALUE;
        float secondLimit = Float.MAX_VALUE;
        float width = Float.MAX_VALUE;
        LandmarkParcel[] landmarks = null;
        ContourParcel[] contours = null;
        float height = -1.0f;
        while (position.dataPosition() < end) {
            int header = position.readInt();
            // The low 16 bits of the header hold the field id. The char cast keeps them unsigned,
            // so only ids 1 to 15 are read.
            int type = (char) header;
            if (type == 1) {
                rotation = Types.readInt(position, header);
            } else if (type == 2) {
                left = Types.readInt(position, header);
            } else if (type == 3) {
                top = Types.readFloat(position, header);
            } else if (type == 4) {
                right = Types.readFloat(position, header);
            } else if (type == 5) {
                bottom = Types.readFloat(position, header);
            } else if (type == 6) {
                face = Types.readFloat(position, header);
            } else if (type == 7) {
                firstLimit = Types.readFloat(position, header);
            } else if (type == 8) {
                secondLimit = Types.readFloat(position, header);
            } else if (type == 9) {
                landmarks = (LandmarkParcel[]) Types.createTypedArray(position, header, LandmarkParcel.CREATOR);
            } else if (type == 10) {
                eulerY = Types.readFloat(position, header);
            } else if (type == 11) {
                eulerZ = Types.readFloat(position, header);
            } else if (type == 12) {
                eulerX = Types.readFloat(position, header);
            } else if (type == 13) {
                contours = (ContourParcel[]) Types.createTypedArray(position, header, ContourParcel.CREATOR);
            } else if (type == 14) {
                width = Types.readFloat(position, header);
            } else if (type != 15) {
                Types.skipUnknownField(position, header);
            } else {
                height = Types.readFloat(position, header);
            }
        }
        // Requires reading to stop exactly at end.
        Types.ensureAtEnd(position, end);
        // The argument order differs from the field ids. Width (14) comes before landmarks (9),
        // and contours (13) come before height (15).
        return new FaceParcel(rotation, left, top, right, bottom, face, firstLimit,
                secondLimit, width, landmarks, eulerY, eulerZ, eulerX,
                contours, height);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FaceParcel[i];
    }
}
