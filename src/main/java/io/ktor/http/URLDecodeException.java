/*
 * Exception whose constructors build the message from a numeric kind code or a fixed template.
 * Several of them first pass the message or cause, with a parameter name, to
 * ExceptionsKt.checkNotNullParameter.
 */
package io.ktor.http;

import java.util.UUID;

import kotlin.ExceptionsKt;

public class URLDecodeException extends Exception {

    /**
     * Kind 11 gets the fixed inaccessible-property message. Any other kind uses the cause's
     * toString, or null when there is no cause. The cause is attached in both cases.
     */
    public URLDecodeException(IllegalAccessException iAE, int kind) {
        super(kind != 11
        ? (iAE == null ? null : iAE.toString())
        :
        "Cannot obtain the delegate of a non-accessible property. Use \"isAccessible = true\" to make the property accessible", iAE);
    }

    /**
     * Only kind 12 carries a message; every other kind leaves the message null.
     */
    public URLDecodeException(int kind) {
        super(kind != 12 ? null : "This device doesn't have a compass");
    }


    public URLDecodeException(String message) {
        super(checkedMessage(message, "message"), null);
    }

    /**
     * Kind 15 checks the message under the name msg and also checks the cause. Other kinds pass
     * the cause on unchecked.
     */
    public URLDecodeException(String message, Exception cause, int kind) {
        super(kind != 15 ? checkedMessage(message, "message") : checkedMessage(message, "msg"),
                kind != 15 ? cause : checkedCause(cause));
    }

    public URLDecodeException(String message, Throwable cause) {
        super(checkedMessage(message, "message"), cause);
    }

    public URLDecodeException(String message, SecurityException cause) {
        super(message, cause);
    }

    public URLDecodeException(String text, int kind) {
        super(messageOf(text, kind));
    }

    /**
     * For name a.bin, 100 and 40 the message reads: Not enough free space to write a.bin of 100
     * bytes, available 40 bytes. Kind 8 then leaves it unchanged in messageOf.
     */
    public URLDecodeException(String name, int totalSizeBytes, int availableBytes) {
        this(new StringBuilder("Not enough free space to write ").append(name).append(" of ").append(totalSizeBytes).append(" bytes, available ").append(availableBytes)
                .append(" bytes.").toString(), 8);
    }

    public URLDecodeException(UUID uuid) {
        super("Media does not support uuid: " + uuid);
    }

    // Picks the message and the parameter name used in its null check by kind
    private static String messageOf(String m, int n) {
        // Kind 1 never checks for null and shows unknown in its place. Kind 6 adds a prefix, so
        // the value text becomes Bad Content-Type format: text.
        if (n == 1) {
            return "Expected to be called on the main thread, but was " + (m != null ? m : "unknown");
        } else {
            String t = "message";
            if (n == 6) {
                t = "value";
            } else if (n == 14 || n == 16 || n == 17) {
                t = "msg";
            } else if (n == 18) {
                t = "s";
            }

            ExceptionsKt.checkNotNullParameter(m, t);
            if (n == 6) {
                m = "Bad Content-Type format: " + m;
            }

            return m;
        }
    }

    private static String checkedMessage(String m, String t) {
        ExceptionsKt.checkNotNullParameter(m, t);
        return m;
    }

    private static Exception checkedCause(Exception p) {
        ExceptionsKt.checkNotNullParameter(p, "parent");
        return p;
    }
}
