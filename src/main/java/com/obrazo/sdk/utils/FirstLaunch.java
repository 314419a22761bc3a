/*
 * Keeps a single shared object over the private "options" SharedPreferences that stores boolean
 * flags, a prompt timestamp and a prompt counter, each read by a no-argument overload and written
 * by an overload that takes the value. Creating the instance records the launch: it reads the
 * stored "was_launched_before" value into a field, then writes true, so isFirstLaunch reports the
 * state from before this process started. TrackingManager.getContext() must return a usable
 * context before the first getInstance call. Writes use apply(), so they show up in memory at once
 * and reach disk later. Reads return false or 0 when a key is absent.
 */
package com.obrazo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrazo.sdk.workers.TrackingManager;

public class FirstLaunch {
    /**
     * Volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private static volatile FirstLaunch instance = null;
    /**
     * Snapshot of the stored flag taken before the constructor overwrites it; without it
     * isFirstLaunch would be false for every instance.
     */
    private boolean wasLaunchedBefore;
    private SharedPreferences preferences;

    private FirstLaunch() {
        // getInstance only constructs while instance is null, so this throws only for a second
        // construction that bypasses it, such as through reflection.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        preferences = TrackingManager.getContext().getSharedPreferences("options", Context.MODE_PRIVATE);
        // The read must come before the write on the next line; swapping them would make every
        // launch look like a repeat launch.
        wasLaunchedBefore = wasLaunchedBefore();
        wasLaunchedBefore(true);
    }

    public static FirstLaunch getInstance() {
        // The unlocked check avoids synchronizing on every call, and the check inside the lock
        // stops two racing threads from both constructing.
        if (instance == null) {
            synchronized (FirstLaunch.class) {
                if (instance == null) {
                    instance = new FirstLaunch();
                }
            }
        }
        return instance;
    }

    public boolean isTermsAndConditionsAccepted() {
        return preferences.getBoolean("privacy_policy", false);
    }

    public void isTermsAndConditionsAccepted(boolean state) {
        preferences.edit().putBoolean("privacy_policy", state).apply();
    }

    public boolean isMeasurementsAllowed() {
        return preferences.getBoolean("measurements_allowed", false);
    }

    public void isMeasurementsAllowed(boolean state) {
        preferences.edit().putBoolean("measurements_allowed", state).apply();
    }

    public void isOperatorRated(boolean state) {
        preferences.edit().putBoolean("is_operator_rated", state).apply();
    }

    public boolean isOperatorRated() {
        return preferences.getBoolean("is_operator_rated", false);
    }

    public void isOperatorReviewed(boolean state) {
        preferences.edit().putBoolean("is_operator_reviewed", state).apply();
    }

    public boolean isOperatorReviewed() {
        return preferences.getBoolean("is_operator_reviewed", false);
    }

    /**
     * Returns the snapshot, not the live preference, so it stays true for the whole process on a
     * first launch even though the stored flag is already true.
     */
    public boolean isFirstLaunch() {
        return !wasLaunchedBefore;
    }

    /**
     * Changes only the stored value; isFirstLaunch for the current instance keeps its snapshot
     * until the next process creates a new instance.
     */
    public void wasLaunchedBefore(boolean state) {
        preferences.edit().putBoolean("was_launched_before", state).apply();
    }

    public boolean wasLaunchedBefore() {
        return preferences.getBoolean("was_launched_before", false);
    }

    public void hideLocationRequest(boolean state) {
        preferences.edit().putBoolean("location_request", state).apply();
    }

    public boolean hideLocationRequest() {
        return preferences.getBoolean("location_request", false);
    }

    /**
     * Edits made through this object share keys with the accessors here, so writing
     * "was_launched_before" directly has the same effect as the setter.
     */
    public SharedPreferences preferences() {
        return preferences;
    }

    /**
     * Stored as a long under "last_prompt"; reads give 0 until it has been set once.
     */
    public void lastPrompt(long date) {
        preferences().edit().putLong("last_prompt", date).apply();
    }

    public long lastPrompt() {
        return preferences().getLong("last_prompt", 0);
    }

    public void promptsCount(int count) {
        preferences().edit().putInt("prompts_count", count).apply();
    }

    public int promptsCount() {
        return preferences().getInt("prompts_count", 0);
    }

    public void ratePopupShown(boolean state) {
        preferences().edit().putBoolean("rate_popup_shown", state).apply();
    }

    public boolean ratePopupShown() {
        return preferences().getBoolean("rate_popup_shown", false);
    }

    public void reviewPopupShown(boolean state) {
        preferences().edit().putBoolean("review_popup_shown", state).apply();
    }

    public boolean reviewPopupShown() {
        return preferences().getBoolean("review_popup_shown", false);
    }

    public void isPingOnboardingCompleted(boolean state) {
        preferences.edit().putBoolean("is_ping_onboarding_completed", state).apply();
    }

    public boolean isPingOnboardingCompleted() {
        return preferences.getBoolean("is_ping_onboarding_completed", false);
    }

    public boolean isOnboardingCompleted() {
        return preferences.getBoolean("is_onboarding_completed", false);
    }

    public void isOnboardingCompleted(boolean state) {
        preferences.edit().putBoolean("is_onboarding_completed", state).apply();
    }
}
