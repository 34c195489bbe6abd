/*
 * Looks up the ChaCha20Poly1305 key type once when the class is initialized and exposes the key
 * class, key manager, key format and key template built from it as shared constants.
 */
package com.belretec.messenger.ofs;

public abstract class ChaCha20Poly1305Keys {
    public static final KeyClass KEY_CLASS;
    public static final KeyManager KEY_MANAGER;
    public static final KeyFormat KEY_FORMAT;
    public static final KeyTemplate KEY_TEMPLATE;

    static {
        KeyTypeInfo keyTypeInfoLookup = KeyTypeRegistry.lookup("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        KeyClass keyClass = new KeyClass(ChaCha20Poly1305Key.class);
        KEY_CLASS = keyClass;
        KEY_MANAGER = new KeyManager(keyTypeInfoLookup);
        KEY_FORMAT = new KeyFormat(ChaCha20Poly1305KeyFormat.class);
        KEY_TEMPLATE = new KeyTemplate(keyTypeInfoLookup, new KeyParams(15));
    }
}
