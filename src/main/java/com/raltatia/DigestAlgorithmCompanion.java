/*
 * Declares no members; DigestAlgorithm exposes one shared instance of it as Companion.
 */
package com.raltatia;

public final class DigestAlgorithmCompanion {
}
