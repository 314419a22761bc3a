/*
 * Models the SDK's state as a closed tree of singleton objects, so a when over SDKState can be
 * exhaustive with no else branch.
 */
package com.obrazo.sdk.entity

sealed class SDKState {

    sealed class Collecting : SDKState() {
        object WithPermissions : Collecting()

        /**
         * Still a Collecting state; each object names which permissions are missing.
         */
        sealed class PermissionsMissing : Collecting() {
            object All : PermissionsMissing()
            object Location : PermissionsMissing()
            object ReadPhoneState : PermissionsMissing()
        }
    }

    sealed class NotCollecting : SDKState() {
        object ConfigurationFailed : NotCollecting()
        object AuthorizationFailed : NotCollecting()
    }

    sealed class Idle : SDKState() {
        object NotStarted : Idle()
        object Stopped : Idle()
        object Finished : Idle()
    }
}
