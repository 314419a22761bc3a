/*
 * Converts in both directions between the int codes 1 to 3 and the names DOWNLOADED,
 * NOT_DOWNLOADED and NOT_FOUND, so name(valueOf(s)) returns s for each of the three names.
 */
package org.evbelix.prayertimes.static_;

public final class Status$EnumUnboxingLocalUtility {
    public static String name(int i) {
        if (i == 1) {
            return "DOWNLOADED";
        }
        if (i == 2) {
            return "NOT_DOWNLOADED";
        }
        // Codes other than 1 to 3 end here and raise a NullPointerException through throw null.
        if (i != 3) {
            throw null;
        }
        return "NOT_FOUND";
    }

    public static int valueOf(String s) {
        if (s == null) {
            throw new NullPointerException("Name is null");
        }
        if (s.equals("DOWNLOADED")) {
            return 1;
        }
        if (s.equals("NOT_DOWNLOADED")) {
            return 2;
        }
        // Matching uses equals, so it is exact and case-sensitive; "downloaded" is rejected.
        if (!s.equals("NOT_FOUND")) {
            throw new IllegalArgumentException("No enum constant org.evbelix.prayertimes.static.Status.".concat(s));
        }
        return 3;
    }
}
