/*
 * Rebuilds GoogleSignInOptions from a Parcel written as a tagged object. It validates the header
 * to find the end position, then reads field headers in a loop and dispatches on each header's low
 * 16 bits as the field id. Ids it does not know are skipped, so extra fields do not stop the read.
 * Fields that never appear keep their defaults: 0, null or false.
 */
package com.belretec.messenger.support;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = Types.validateObjectHeader(parcel);
        int i = 0;
        ArrayList extensions = null;
        ArrayList scopes = null;
        Account account = null;
        String str = null;
        String str2 = null;
        String str3 = null;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, so a header of 0x00040001 selects
            // field 1.
            switch ((char) readInt) {
                case 1:
                    i = Types.readInt(parcel, readInt);
                    break;
                case 2:
                    scopes = Types.createTypedList(parcel, readInt, Scope.CREATOR);
                    break;
                case 3:
                    account = (Account) Types.createParcelable(parcel, readInt, Account.CREATOR);
                    break;
                case 4:
                    z = Types.readBoolean(parcel, readInt);
                    break;
                case 5:
                    z2 = Types.readBoolean(parcel, readInt);
                    break;
                case 6:
                    z3 = Types.readBoolean(parcel, readInt);
                    break;
                case 7:
                    str = Types.createString(parcel, readInt);
                    break;
                // These char literals stand for ids 8, 9 and 10.
                case '\b':
                    str2 = Types.createString(parcel, readInt);
                    break;
                case '\t':
                    extensions = Types.createTypedList(parcel, readInt, SignInExtensionParcel.CREATOR);
                    break;
                case '\n':
                    str3 = Types.createString(parcel, readInt);
                    break;
                default:
                    Types.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        Types.ensureAtEnd(parcel, end);
        // The extension list is passed through GoogleSignInOptions.m0 rather than directly, and
        // the strings go in id order, 7, 8 and then 10 last.
        return new GoogleSignInOptions(i, scopes, account, z, z2, z3, str, str2, GoogleSignInOptions.m0(extensions), str3);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Array for Parcelable array creation; its elements start as null.
        return new GoogleSignInOptions[i];
    }
}
