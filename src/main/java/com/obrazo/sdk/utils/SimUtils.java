/*
 * Finds the SIM slot of the default data subscription, either as a 0-based index or as a 1-based
 * number. On API 35 and above it first asks SubscriptionManager for the active subscription info.
 * A null result falls back to reflection on hidden static SubscriptionManager methods, available
 * from API 24. A failed or unavailable lookup ends in the default.
 */
package com.obrazo.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.lang.reflect.Method;

@SuppressLint("MissingPermission")
public class SimUtils {

    /**
     * Retrieves the SIM slot index (starting at 0).
     * On API 35 and above, it uses SubscriptionManager.getActiveSubscriptionInfo(int).
     *
     * @param context The application context
     * @return The SIM slot index (starting at 0), or 0 if not available
     */
    public static int getSimSlotIndex(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {

                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // A default data subscription with no active info yields null, which falls through
                // to the reflection path instead of returning.
                SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
                if (subscriptionInfo != null) {
                    return subscriptionInfo.getSimSlotIndex();
                }
            } catch (Exception ignored) {
                // An exception, such as a missing permission, returns 0 at once and skips the
                // reflection fallback; only a null result reaches it.
                return 0;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and above: hidden SubscriptionManager method via reflection
            try {
                // Reflects on getPhoneId, not the getSlotIndex used by getSimSlotNumber.
                Method method = SubscriptionManager.class.getMethod("getPhoneId", int.class);
                // The method is static, so the receiver is null; a missing method or a failing
                // call is swallowed and ends at the default of 0.
                return (int) method.invoke(null, SubscriptionManager.getDefaultDataSubscriptionId());
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Retrieves the SIM slot number as a human-readable 1-based index.
     *
     * For example, this returns 1 for sim_slot_index 0 (SIM 1),
     * and 2 for sim_slot_index 1 (SIM 2).
     *
     * @param context The application context
     * @return The 1-based SIM slot number, defaults to 1 if not available
     */
    public static int getSimSlotNumber(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
                if (subscriptionInfo != null) {
                    // Shifts to 1-based: slot index 0 gives 1, and index 1 gives 2.
                    return subscriptionInfo.getSimSlotIndex() + 1;
                }
            } catch (Exception ignored) {
                // As in getSimSlotIndex, an exception returns the default at once without trying
                // reflection.
                return 1;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and above: hidden SubscriptionManager method via reflection
            try {
                Method method = SubscriptionManager.class.getMethod("getSlotIndex", int.class);
                int slotIndex = (int) method.invoke(null, SubscriptionManager.getDefaultDataSubscriptionId());
                // The same shift applies to the reflected value: index 1 gives 2.
                return slotIndex + 1;
            } catch (Exception ignored) {
            }
        }
        return 1;
    }
}
