/*
 * Parcelable with no state: writeToParcel writes nothing and CREATOR returns a fresh instance, so
 * a trip through a Parcel keeps only the type.
 */
package com.calvira.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 授权会话（随 AuthCodeResult 传递）
 */
public class AuthSession implements Parcelable {
    public static final Creator<AuthSession> CREATOR = new Creator<AuthSession>() {
        @Override
        public AuthSession createFromParcel(Parcel source) {
            // There is nothing to read back, because writeToParcel writes nothing.
            return new AuthSession();
        }

        @Override
        public AuthSession[] newArray(int size) {
            return new AuthSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
