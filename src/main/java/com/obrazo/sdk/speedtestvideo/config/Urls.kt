/*
 * Debug and Prod both expose the same defaultUrls value as defaultAssets.
 */
package com.obrazo.sdk.speedtestvideo.config

sealed class Urls {
    object Debug : Urls() {
        val defaultAssets = defaultUrls
    }

    object Prod : Urls() {
        val defaultAssets = defaultUrls
    }
}
