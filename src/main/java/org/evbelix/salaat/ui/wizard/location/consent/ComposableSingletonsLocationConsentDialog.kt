/*
 * Wraps each LocationConsentLambda instance in an untracked composable lambda instance under a
 * fixed integer key, pairing instance1 with -1557262855, instance2 with -734152352 and instance
 * with 890060838.
 */
package org.evbelix.salaat.ui.wizard.location.consent

import androidx.compose.runtime.internal.composableLambdaInstance

internal val lambda1557262855 =
    composableLambdaInstance(
        -1557262855,
        false,
        LocationConsentLambda.instance1,
    )

internal val lambda734152352 =
    composableLambdaInstance(
        -734152352,
        false,
        LocationConsentLambda.instance2,
    )

internal val lambda890060838 =
    composableLambdaInstance(
        890060838,
        false,
        LocationConsentLambda.instance,
    )
