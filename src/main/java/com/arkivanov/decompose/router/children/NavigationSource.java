/*
 * Source of navigation events: subscribe takes an observer and returns an object from the
 * subscription.
 */
package com.arkivanov.decompose.router.children;

import androidx.compose.foundation.text.TextLinkScope$$ExternalSyntheticLambda9;

import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

public interface NavigationSource {
    TextLinkScope$$ExternalSyntheticLambda9 subscribe(DiskLruCache$$ExternalSyntheticLambda0 observer);
}
