/*
 * Enumerates four message digest algorithms, each paired with a numeric code from 1 to 4 and a
 * standard algorithm name such as "SHA-256".
 */
package com.raltatia;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DigestAlgorithm {
    SHA256(1, "SHA-256"),
    SHA384(2, "SHA-384"),
    SHA512(3, "SHA-512"),
    MD5(4, "MD5");

    public static final DigestAlgorithmCompanion Companion = new DigestAlgorithmCompanion();
    /**
     * Built once from values(), so entries keep declaration order: SHA256, SHA384, SHA512, MD5.
     */
    private static final EnumEntries<DigestAlgorithm> entries = EnumEntriesKt.enumEntries(values());
    private final int code;
    private final String digestName;

    DigestAlgorithm(int code, String digestName) {
        this.code = code;
        this.digestName = digestName;
    }

    public static EnumEntries<DigestAlgorithm> getEntries() {
        return entries;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getDigestName() {
        return this.digestName;
    }
}
