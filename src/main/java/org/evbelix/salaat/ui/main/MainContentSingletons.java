/*
 * Builds the ComposableLambdaImpl around the shared MainContentLambda instance once, at class
 * initialization, so callers reuse one wrapper under a fixed key.
 */
package org.evbelix.salaat.ui.main;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class MainContentSingletons {
    public static final ComposableLambdaImpl mainContentLambda;

    static {
        MainContentLambda mainContentLambdaInstance = MainContentLambda.INSTANCE;
        mainContentLambda = new ComposableLambdaImpl(-1877168261, false, mainContentLambdaInstance);
    }
}
