/*
 * Immutable trio of settings, a long delay and two boolean flags, with value equality over all
 * three fields.
 */
package com.raltatia;

import androidx.compose.animation.core.Animation;

public final class NetworkRestrictionsConfig {
    public final long checkAfterMs;
    public final boolean checkDetailedStateConnected;
    public final boolean checkResponseCode;

    public NetworkRestrictionsConfig(long checkAfterMs, boolean checkDetailedStateConnected, boolean checkResponseCode) {
        this.checkAfterMs = checkAfterMs;
        this.checkDetailedStateConnected = checkDetailedStateConnected;
        this.checkResponseCode = checkResponseCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkRestrictionsConfig)) {
            return false;
        }
        NetworkRestrictionsConfig other = (NetworkRestrictionsConfig) obj;
        // All three fields are compared with ==, so both flags must match as well as the delay.
        return this.checkAfterMs == other.checkAfterMs && this.checkDetailedStateConnected == other.checkDetailedStateConnected && this.checkResponseCode == other.checkResponseCode;
    }

    @Override
    public final int hashCode() {
        long checkAfter = this.checkAfterMs;
        // The long is folded as in Long.hashCode and multiplied by 31, then combined with the
        // first flag through ContextHolder.combineHash. For example, checkAfterMs 1000 has no high
        // bits and enters as 31000.
        int result = ContextHolder.combineHash(((int) (checkAfter ^ (checkAfter >>> 32))) * 31, this.checkDetailedStateConnected);
        // The last flag adds 1231 for true or 1237 for false, the values Boolean.hashCode uses,
        // with no further multiply.
        return (this.checkResponseCode ? 1231 : 1237) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NetworkRestrictionsConfig(checkAfterMs=");
        sb.append(this.checkAfterMs);
        sb.append(", checkDetailedStateConnected=");
        sb.append(this.checkDetailedStateConnected);
        sb.append(", checkResponseCode=");
        // The builder, the last flag and ')' go to Animation.m, whose return value is the result.
        return Animation.m(sb, this.checkResponseCode, ')');
    }
}
