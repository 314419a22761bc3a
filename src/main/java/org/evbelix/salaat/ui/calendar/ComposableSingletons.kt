/*
 * Wraps the CalendarScreenLambda icon lambdas in keyed ComposableLambda instances, grouped by
 * screen, so each is created once when its holder object is first accessed.
 */
package org.evbelix.salaat.ui.calendar

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletons {

    object CalendarScreenKt {
        val lambda1940635218: ComposableLambda =
            composableLambdaInstance(1940635218, false, CalendarScreenLambda.instance3)

        /**
         * The name drops the key's minus sign: this holds key -992458642 around instance0.
         */
        val _lambda_992458642: ComposableLambda =
            composableLambdaInstance(-992458642, false, CalendarScreenLambda.instance0)

        val _lambda_1021779959: ComposableLambda =
            composableLambdaInstance(-1021779959, false, CalendarScreenLambda.instance2)
    }

    object CalendarPayerTimesScreenKt {
        val _lambda_1591790869: ComposableLambda =
            composableLambdaInstance(-1591790869, false, CalendarScreenLambda.instance1)
    }
}
