/*
 * Extracts signal strength, bit error rate and RSCP by matching a regex against the text of
 * CellSignalStrengthWcdma.toString(). The method never throws: failures are logged, and any value
 * not parsed stays null.
 */
package com.obrazo.sdk.utils;

import android.telephony.CellSignalStrengthWcdma;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for extracting WCDMA signal metrics like RSCP, Bit Error Rate (BER),
 * and Signal Strength from a {@link CellSignalStrengthWcdma} object.
 */
public class WcdmaUtils {

    /**
     * Represents WCDMA signal information extracted from a CellSignalStrengthWcdma object.
     */
    public static class WcdmaSignalInfo {
        /**
         * Null means the value was not found or could not be parsed.
         */
        public Integer signalStrength;
        public Integer bitErrorRate;
        public Integer rscp;
    }

    /**
     * Parses the {@link CellSignalStrengthWcdma} object to extract WCDMA-specific metrics.
     *
     * @param wcdmaStrength The CellSignalStrengthWcdma object from a CellInfoWcdma.
     * @return A {@code WcdmaSignalInfo} object containing RSCP, BER, and signal strength values.
     */
    public static WcdmaSignalInfo parseWcdmaSignal(CellSignalStrengthWcdma wcdmaStrength) {
        WcdmaSignalInfo info = new WcdmaSignalInfo();

        try {
            String signalStr = wcdmaStrength.toString();

            // Example: text containing "ss=-91 ber=99 rscp=-105" gives -91, 99 and -105. The three
            // keys must appear in this order with single spaces, and ber cannot be negative.
            Pattern pattern = Pattern.compile("ss=(-?\\d+) ber=(\\d+) rscp=(-?\\d+)");
            Matcher matcher = pattern.matcher(signalStr);

            if (matcher.find()) {
                try {
                    // A digit run too long for an int throws here; fields parsed before the
                    // failure keep their values and the rest stay null.
                    info.signalStrength = Integer.parseInt(matcher.group(1));
                    info.bitErrorRate = Integer.parseInt(matcher.group(2));
                    info.rscp = Integer.parseInt(matcher.group(3));
                } catch (NumberFormatException nfe) {
                    TimberUtils.logThrowable(nfe);
                    TimberUtils.logError("WcdmaUtils | Failed to parse WCDMA signal values", nfe);
                }
            }

        } catch (Exception e) {
            TimberUtils.logThrowable(e);
            TimberUtils.logError("WcdmaUtils | Unexpected error in parseWcdmaSignal", e);
        }

        return info;
    }
}
