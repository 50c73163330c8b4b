/*
 * Holds an authorization response as token, authorization code, client id, redirect URI and an
 * optional AuthSession. It is built from a response Bundle keyed by AuthResponseKey constants, or
 * rebuilt from a Parcel through CREATOR, and compares by value over all five fields. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.calvira.sdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class AuthCodeResult implements Parcelable {
    private String token;
    private String authorizationCode;
    private AuthSession session;
    private String clientId;
    private String redirectUri;

    public static final Parcelable.Creator<AuthCodeResult> CREATOR = new Parcelable.Creator<AuthCodeResult>() {
        @Override
        public AuthCodeResult createFromParcel(final Parcel source) {
            return new AuthCodeResult(source);
        }

        @Override
        public AuthCodeResult[] newArray(final int size) {
            return new AuthCodeResult[size];
        }
    };

    AuthCodeResult(final Bundle authCodeResult) {
        // Builds from the Bundle with no session, so getSession returns null.
        this(authCodeResult, null);
    }

    AuthCodeResult(final Bundle authCodeResult, final AuthSession cookies) {
        // Absent keys leave the matching field null; the Bundle itself must be non-null.
        token = authCodeResult.getString(AuthResponseKey.TOKEN.key);
        authorizationCode = authCodeResult.getString(AuthResponseKey.AUTHORIZATION_CODE.key);
        clientId = authCodeResult.getString(AuthResponseKey.CLIENT_ID.key);
        redirectUri = authCodeResult.getString(AuthResponseKey.REDIRECT_URI.key);

        session = cookies;
    }

    /**
     * Reads token, authorizationCode, session, clientId, redirectUri, the exact order
     * writeToParcel writes them; changing one side alone shifts every later value into the wrong
     * field.
     */
    private AuthCodeResult(final Parcel source) {
        token = source.readString();
        authorizationCode = source.readString();
        // AuthSession's class loader lets readParcelable find that class; a session written as
        // null reads back as null.
        session = (AuthSession) source
                .readParcelable(AuthSession.class
                        .getClassLoader());
        clientId = source.readString();
        redirectUri = source.readString();
    }

    public String getToken() {
        return token;
    }

    public AuthSession getSession() {
        return session;
    }

    @Override
    public boolean equals(final Object obj) {
        // Each field is compared null-safely, so two null fields count as equal.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison; the class is final, so only another AuthCodeResult can match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AuthCodeResult other = (AuthCodeResult) obj;
        if (token == null) {
            if (other.token != null) {
                return false;
            }
        } else if (!token.equals(other.token)) {
            return false;
        }
        if (authorizationCode == null) {
            if (other.authorizationCode != null) {
                return false;
            }
        } else if (!authorizationCode
                .equals(other.authorizationCode)) {
            return false;
        }
        if (session == null) {
            if (other.session != null) {
                return false;
            }
        } else if (!session.equals(other.session)) {
            return false;
        }
        if (clientId == null) {
            if (other.clientId != null) {
                return false;
            }
        } else if (!clientId.equals(other.clientId)) {
            return false;
        }
        if (redirectUri == null) {
            if (other.redirectUri != null) {
                return false;
            }
        } else if (!redirectUri.equals(other.redirectUri)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals, null counting as 0: with every field null, 1
        // becomes 31, 961, 29791, 923521 and finally 28629151.
        final int prime = 31;
        int result = 1;
        result = prime * result + (token == null ? 0 : token.hashCode());
        result = prime * result
                + (authorizationCode == null ? 0 : authorizationCode
                .hashCode());
        result = prime * result
                + (session == null ? 0 : session.hashCode());
        result = prime * result
                + (clientId == null ? 0 : clientId.hashCode());
        result = prime * result
                + (redirectUri == null ? 0 : redirectUri.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(token);
        dest.writeString(authorizationCode);
        // writeParcelable records the class name with the data so the reader can recreate the
        // session; null is allowed.
        dest.writeParcelable(session, flags);
        dest.writeString(clientId);
        dest.writeString(redirectUri);
    }

}
