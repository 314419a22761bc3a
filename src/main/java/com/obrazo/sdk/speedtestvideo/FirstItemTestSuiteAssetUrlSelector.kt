/*
 * Picks the first asset URL; first() throws NoSuchElementException when assetUrls is empty.
 */
package com.obrazo.sdk.speedtestvideo

import com.obrazo.sdk.speedtestvideo.config.AssetUrl

internal class FirstItemTestSuiteAssetUrlSelector : TestSuiteAssetUrlSelector {

    override fun selectAssetUrl(params: TestSuiteParams): AssetUrl = params.assetUrls.first()
}
