/*
 * Maps an int code from 1 to 16 to a fixed name string by testing each value in turn, with no
 * state and no other methods.
 */
package org.evbelix.prayertimes.static_;

public final class ServerCalculationMethod$EnumUnboxingLocalUtility {
    /**
     * Codes start at 1, so 3 yields "NORTH_AMERICA" and 16 yields "IGMG"; 0 is not a valid code.
     */
    public static String name(int i) {
        if (i == 1) {
            return "MOROCCO";
        }
        if (i == 2) {
            return "KARACHI";
        }
        if (i == 3) {
            return "NORTH_AMERICA";
        }
        if (i == 4) {
            return "MUSLIM_LEAGUE";
        }
        if (i == 5) {
            return "EGYPT_SURVEY";
        }
        if (i == 6) {
            return "UMM_ALQURRA";
        }
        if (i == 7) {
            return "UOIF";
        }
        if (i == 8) {
            return "ALGIER";
        }
        if (i == 9) {
            return "TUNISIA";
        }
        if (i == 10) {
            return "KUWAIT";
        }
        if (i == 11) {
            return "PARIS";
        }
        if (i == 12) {
            return "UAE";
        }
        if (i == 13) {
            return "PALESTINE";
        }
        if (i == 14) {
            return "DYANET";
        }
        if (i == 15) {
            return "BELGIUM_EMB";
        }
        // Any value outside 1 to 16 reaches this line, and throw null raises a
        // NullPointerException instead of returning a name.
        if (i != 16) {
            throw null;
        }
        return "IGMG";
    }
}
