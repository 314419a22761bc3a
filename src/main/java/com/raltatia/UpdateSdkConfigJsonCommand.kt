/*
 * A Listener whose run hands the stored JSON string to the SDK config updater.
 */
package com.raltatia

data class UpdateSdkConfigJsonCommand(
    val serviceLocator: SdkContainer,
    val configJson: String): Listener {

    override fun run() {
        serviceLocator.getSdkConfigUpdater().updateConfig(configJson)
    }

}
