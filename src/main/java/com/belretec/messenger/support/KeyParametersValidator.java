package com.belretec.messenger.support;

import java.security.GeneralSecurityException;

public final class KeyParametersValidator extends CryptoKey {
    public KeyParametersValidator(SerializedKey serialization, KeyAccessToken access) throws GeneralSecurityException {
        // Material kinds 1 and 2 may only be handled with an access token
        int ordinal = serialization.materialType.ordinal();
        if ((ordinal == 1 || ordinal == 2) && access == null) {
            throw new GeneralSecurityException("SecretKeyAccess is required");
        }
    }
}
