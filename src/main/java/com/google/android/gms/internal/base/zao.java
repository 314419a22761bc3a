/*
 * Registers a broadcast receiver for the given filter, choosing the registerReceiver overload by
 * API level.
 */
package com.google.android.gms.internal.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.internal.zabx;

public abstract class zao extends ContextCompat {
    public static void zaa(Context context, zabx receiver, IntentFilter intentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the flags overload is used with the value 2; the inner check repeats the
            // outer one, so the flag is never 0 here.
            context.registerReceiver(receiver, intentFilter, Build.VERSION.SDK_INT >= 33 ? 2 : 0);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
