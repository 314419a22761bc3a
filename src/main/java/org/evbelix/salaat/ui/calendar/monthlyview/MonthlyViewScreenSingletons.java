/*
 * Wraps the shared back-icon lambda in a ComposableLambdaImpl once, during class initialization,
 * so every caller reads the same instance under a fixed key.
 */
package org.evbelix.salaat.ui.calendar.monthlyview;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class MonthlyViewScreenSingletons {
    public static final ComposableLambdaImpl backIconLambda;

    static {
        MonthlyViewBackIconLambda monthlyViewBackIconLambda = MonthlyViewBackIconLambda.INSTANCE;
        backIconLambda = new ComposableLambdaImpl(-1440718170, false, monthlyViewBackIconLambda);
    }
}
