/*
 * Creates one ComposableLambdaImpl for each LocationSelectionLambda constant during class
 * initialization: the search label, the search icon and the close icon, each under its own fixed
 * key. Because the fields are static finals, every composition reuses these same wrappers.
 */
package org.evbelix.salaat.ui.settings.location;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class LocationSelectionSingletons {
    public static final ComposableLambdaImpl searchLabelLambda;
    public static final ComposableLambdaImpl searchIconLambda;
    public static final ComposableLambdaImpl closeIconLambda;

    static {
        LocationSelectionLambda searchLabel = LocationSelectionLambda.SEARCH_LABEL;
        searchLabelLambda = new ComposableLambdaImpl(-1793809630, false, searchLabel);
        LocationSelectionLambda searchIcon = LocationSelectionLambda.SEARCH_ICON;
        searchIconLambda = new ComposableLambdaImpl(-1758985693, false, searchIcon);
        LocationSelectionLambda closeIcon = LocationSelectionLambda.CLOSE_ICON;
        closeIconLambda = new ComposableLambdaImpl(-583780645, false, closeIcon);
    }
}
