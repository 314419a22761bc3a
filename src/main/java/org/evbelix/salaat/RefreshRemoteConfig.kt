/*
 * Asks the remote config provider held by the settings observer to refresh.
 */
package org.evbelix.salaat

private suspend fun ObserveHijrahSettings.refreshRemoteConfig(it: String) {
    remoteConfigProvider.refresh()
}
