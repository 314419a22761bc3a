/*
 * Bundles several unrelated interface implementations in one class, with an int class id fixed at
 * construction. Methods that switch on that id pick their behavior from it: i picks a logger and
 * zza picks which measurement setting to read. The codec pair converts between byte arrays and hex
 * strings, two characters per byte. getTrimmedStackTrace shortens repeated runs of frames,
 * buildFromJson returns fixed defaults, and the idle-model methods only log a warning. The class
 * id is the only state the methods share.
 */
package com.huawei.location.nlp.scan;

import android.text.TextUtils;

import androidx.compose.animation.core.Animation;
import androidx.media3.extractor.mp4.BoxParser$StriData;

import coil3.util.LifecyclesKt;
import coil3.util.UtilsKt;

import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.internal.measurement.zzpd;
import com.google.android.gms.internal.measurement.zzpk;
import com.google.android.gms.internal.measurement.zzpl;
import com.google.android.gms.internal.measurement.zzpm;
import com.google.android.gms.internal.measurement.zzqo;
import com.google.android.gms.internal.measurement.zzqq;
import com.google.android.gms.internal.measurement.zzrg;
import com.google.android.gms.internal.measurement.zzrh;
import com.google.android.gms.internal.measurement.zzri;
import com.google.android.gms.measurement.internal.zzge;
import com.google.android.gms.measurement.internal.zzgi;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform;
import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;
import com.google.firebase.events.EventHandler;
import com.huawei.location.lite.common.log.LogLocation;
import com.huawei.wisesecurity.kfs.crypto.codec.Decoder;
import com.huawei.wisesecurity.kfs.crypto.codec.Encoder;
import com.huawei.wisesecurity.kfs.exception.CodecException;
import com.huawei.wisesecurity.ucs.common.log.ILogUcs;

import java.util.HashMap;
import java.util.List;

import org.evbelix.salaat.companion.backend.wearos.AndroidWearEventsListener;
import org.json.JSONObject;
import org.tukaani.xz.lzma.State;

public final class Vw implements zzge, EventHandler, SettingsJsonTransform, StackTraceTrimmingStrategy, ILogUcs, yn, Decoder, Encoder {
    /**
     * Set once by a constructor and never changed. i treats 26 as the location logger, and zza
     * maps 1 through 16 to specific settings, with any other value taking its default branch.
     */
    public final int $r8$classId;

    public Vw(int classId) {
        this.$r8$classId = classId;
    }

    public static Settings defaultSettings(Vw provider) {
        // One hour ahead of the current clock: 3,600,000 ms is 60 × 60 × 1000. The remaining
        // constructor arguments below are fixed constants, and provider is not read.
        long expiresAtMillis = System.currentTimeMillis() + 3600000;
        State settingsData = new State(8, 6);
        BoxParser$StriData appSettingsData = new BoxParser$StriData(true, false, false);
        return new Settings(expiresAtMillis, settingsData, appSettingsData, 10.0d, 1.2d, 60);
    }

    @Override // com.google.firebase.crashlytics.internal.settings.SettingsJsonTransform
    public Settings buildFromJson(Vw provider, JSONObject jsonObject) {
        // The JSON is never read, so any content, including malformed content, yields the same
        // result as defaultSettings.
        return defaultSettings(provider);
    }

    @Override // com.huawei.wisesecurity.kfs.crypto.codec.Decoder
    public byte[] decode(String hex) throws CodecException {
        // Case-insensitive because Character.digit with radix 16 accepts both a-f and A-F. For
        // example, "0aF3" gives {0x0A, 0xF3}. An empty string gives an empty array.
        char[] chars = hex.toCharArray();
        int length = chars.length;
        // Checked before the loop so that reading chars[i + 1] can never run past the end.
        if ((length & 1) != 0) {
            throw new CodecException("Odd number of characters.");
        }
        // Half the character count, one byte per digit pair.
        byte[] bytes = new byte[length >> 1];
        int i = 0;
        int outIndex = 0;
        while (i < length) {
            int highDigit = Character.digit(chars[i], 16);
            if (highDigit == -1) {
                throw new CodecException(Animation.m(i, "Illegal hexadecimal character at index "));
            }
            int nextIndex = i + 1;
            int lowDigit = Character.digit(chars[nextIndex], 16);
            if (lowDigit == -1) {
                throw new CodecException(Animation.m(nextIndex, "Illegal hexadecimal character at index "));
            }
            i += 2;
            // Combines the two nibbles: high 0xF and low 0x3 give 0xF3, which the cast stores as
            // the signed byte -13.
            bytes[outIndex] = (byte) ((lowDigit | (highDigit << 4)) & 255);
            outIndex++;
        }
        return bytes;
    }

    @Override // com.huawei.wisesecurity.kfs.crypto.codec.Encoder
    public String encode(byte[] bytes) {
        // Null input returns null and an empty array returns an empty string. Otherwise each byte
        // becomes two characters, high nibble first.
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        char[] chars = new char[length << 1];
        int out = 0;
        for (int index = 0; index < length; index++) {
            byte value = bytes[index];
            char[] digits = LifecyclesKt.DIGITS_LOWER;
            // Masking before the unsigned shift keeps negative bytes in range. For byte -13 (0xF3)
            // this picks table index 15, and the next line picks 3.
            chars[out] = digits[(value & 0xf0) >>> 4];
            chars[out + 1] = digits[value & 0xf];
            out += 2;
        }
        return new String(chars);
    }

    // Collapses repeating cycles of frames, keeping each cycle at most ten times.
    @Override // com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy
    public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stacktrace) {
        // Maps each frame to the index where it was last recorded, which gives the candidate start
        // of a cycle. Frames match by StackTraceElement equality.
        HashMap lastIndices = new HashMap();
        StackTraceElement[] trimmed = new StackTraceElement[stacktrace.length];
        int trimmedLength = 0;
        int index = 0;
        for (int repeatCount = 1; index < stacktrace.length; index++) {
            StackTraceElement frame = stacktrace[index];
            Integer previousIndex = (Integer) lastIndices.get(frame);
            int frameIndex = index;
            boolean repeats = false;
            // The candidate cycle runs from the earlier occurrence up to just before index. It is
            // only compared when a whole second copy fits in the remaining frames, so index +
            // offset stays in bounds.
            if (previousIndex != null && index + (index - previousIndex.intValue()) <= stacktrace.length) {
                repeats = true;
                int offset = 0;
                while (true) {
                    if (offset >= index - previousIndex.intValue()) {
                        break;
                    }
                    if (!stacktrace[previousIndex.intValue() + offset].equals(stacktrace[index + offset])) {
                        repeats = false;
                        break;
                    }
                    offset++;
                }
            }
            if (repeats) {
                // Example: for A B A B A B, frames 0 and 1 go out normally. At index 2, A was last
                // seen at 0, so the cycle length is 2 and A B matches A B.
                int cycleLength = index - previousIndex.intValue();
                // Copies are made only while repeatCount is 1 through 9. With the first pass
                // emitted normally, a cycle therefore appears at most ten times. Later repeats are
                // skipped but still advance index.
                if (repeatCount < 10) {
                    System.arraycopy(stacktrace, index, trimmed, trimmedLength, cycleLength);
                    trimmedLength += cycleLength;
                    repeatCount++;
                }
                // The minus one offsets the loop's own increment, so the next iteration starts
                // right after the matched copy.
                index += cycleLength - 1;
            } else {
                trimmed[trimmedLength] = stacktrace[index];
                trimmedLength++;
                // A non-repeating frame resets the count, so a later separate run of the same
                // cycle gets its own allowance.
                repeatCount = 1;
            }
            // Uses frameIndex, saved before index was advanced, so the next match measures its
            // cycle length from this frame's position.
            lastIndices.put(frame, Integer.valueOf(frameIndex));
        }
        StackTraceElement[] result = new StackTraceElement[trimmedLength];
        System.arraycopy(trimmed, 0, result, 0, trimmedLength);
        // When nothing was dropped, the input array itself is returned rather than the copy.
        return trimmedLength < stacktrace.length ? result : stacktrace;
    }

    @Override // com.huawei.wisesecurity.ucs.common.log.ILogUcs
    public void d(String tag, String message) {
        LogLocation.d();
    }

    @Override // com.huawei.wisesecurity.ucs.common.log.ILogUcs
    public void e(String tag, String message) {
        LogLocation.e(tag, message);
    }

    @Override // com.huawei.location.nlp.scan.yn
    public void Vw() {
        LogLocation.w("IdleModel", "current model is idle,do nothing");
    }

    @Override // com.huawei.location.nlp.scan.yn
    public void yn(long delay) {
        LogLocation.w("IdleModel", "current model is idle,do nothing");
    }

    @Override // com.huawei.wisesecurity.ucs.common.log.ILogUcs
    public void i(String tag, String message) {
        // Id 26 passes tag and message through unchanged. Any other id prefixes the tag: "Kms"
        // becomes "Credential-Kms", and a null or empty tag becomes just "Credential".
        switch (this.$r8$classId) {
            case 26:
                LogLocation.i(tag, message);
                return;
            default:
                if (TextUtils.isEmpty(tag)) {
                    tag = "Credential";
                } else {
                    tag = "Credential-" + tag;
                }
                UtilsKt.i(tag, message);
                return;
        }
    }

    @Override // com.huawei.wisesecurity.ucs.common.log.ILogUcs
    public void w(String tag, String message) {
        LogLocation.w(tag, message);
    }

    @Override // com.google.android.gms.measurement.internal.zzge
    public Object zza() {
        // The class id selects which setting is read. The value is unboxed and returned boxed
        // again, as a long, double, String or boolean.
        switch (this.$r8$classId) {
            case 1: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return ((Long) zzpd.zzw.zzb()).longValue();
            }
            case 2: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return ((Long) zzpd.zzad.zzb()).longValue();
            }
            case 3: {
                zzrh instance = (zzrh) zzrg.zza.zzb.instance;
                return ((Boolean) zzri.zza.zzb()).booleanValue();
            }
            case 4: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return ((Long) zzpd.zzk.zzb()).longValue();
            }
            case 5: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return ((Long) zzpd.zzE.zzb()).longValue();
            }
            case 6: {
                List list = zzgi.zzbs;
                zzqo.zza.get();
                return (String) zzqq.zzf.zzb();
            }
            case 7: {
                List list = zzgi.zzbs;
                zzqo.zza.get();
                return ((Long) zzqq.zze.zzb()).longValue();
            }
            case 8: {
                List list = zzgi.zzbs;
                zzqo.zza.get();
                return ((Double) zzqq.zzc.zzb()).doubleValue();
            }
            case 9: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                // The narrowing cast keeps only the low 32 bits of the long, so values outside the
                // int range wrap. Ids 11 and 16 do the same.
                return (int) ((Long) zzpd.zzo.zzb()).longValue();
            }
            case 10: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return ((Long) zzpd.zzab.zzb()).longValue();
            }
            case 11: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return (int) ((Long) zzpd.zzv.zzb()).longValue();
            }
            case 12: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return (String) zzpd.zzV.zzb();
            }
            case 13: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return (String) zzpd.zzB.zzb();
            }
            case 14: {
                List list = zzgi.zzbs;
                zzpl instance = (zzpl) zzpk.zza.zzb.instance;
                return ((Boolean) zzpm.zza.zzb()).booleanValue();
            }
            case 15: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return ((Long) zzpd.zzW.zzb()).longValue();
            }
            case 16: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return (int) ((Long) zzpd.zzu.zzb()).longValue();
            }
            // Covers any id not listed above, including 20 from the listener constructor and 26,
            // and returns a boolean setting.
            default: {
                List list = zzgi.zzbs;
                zzpb.zza.get();
                return ((Boolean) zzpd.zzA.zzb()).booleanValue();
            }
        }
    }

    public Vw(AndroidWearEventsListener androidWearEventsListener) {
        // The listener is not stored. This constructor only fixes the id at 20, which i routes to
        // its Credential branch.
        this.$r8$classId = 20;
    }

    @Override // com.huawei.location.nlp.scan.yn
    public void yn() {
        LogLocation.w("IdleModel", "current model is idle,do nothing");
    }
}
