/*
 * Value object for remote config timing: a fixed fetch timeout and a changeable minimum interval
 * between fetches. Equality, hash code and text form are all built from both fields.
 */
package dev.gitlive.firebase.remoteconfig;

final public class FirebaseRemoteConfigSettings {

    final public long fetchTimeoutInSeconds= 60L;
     /**
      * This field is mutable and part of hashCode, so changing it while the object is a key in a
      * hash map or set makes the entry unreachable.
      */
     public long minimumFetchIntervalInSeconds;

    public FirebaseRemoteConfigSettings() {
        // 12 hours
        this.minimumFetchIntervalInSeconds = 43200L;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FirebaseRemoteConfigSettings)) return false;

        FirebaseRemoteConfigSettings settings = (FirebaseRemoteConfigSettings) o;

        if (fetchTimeoutInSeconds != settings.fetchTimeoutInSeconds) return false;
        return minimumFetchIntervalInSeconds == settings.minimumFetchIntervalInSeconds;
    }

    @Override
    public final int hashCode() {
        // Each long is folded into an int by XORing its high and low halves. For the defaults this
        // gives 31 * 60 + 43200 = 45060.
        int result = (int) (fetchTimeoutInSeconds ^ (fetchTimeoutInSeconds >>> 32));
        result = 31 * result + (int) (minimumFetchIntervalInSeconds ^ (minimumFetchIntervalInSeconds >>> 32));
        return result;
    }

    @Override
    public final String toString() {
        return "FirebaseRemoteConfigSettings(fetchTimeoutInSeconds=" + fetchTimeoutInSeconds + ", minimumFetchIntervalInSeconds=" + minimumFetchIntervalInSeconds + ")";
    }
}
