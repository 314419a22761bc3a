/*
 * Supplies a fixed Koin qualifier value, "NotificationsTroubleshooters", to tell apart definitions
 * that share a type.
 */
package org.evbelix.salaat.di

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.QualifierValue

object NotificationsTroubleshootersQualifier : Qualifier {
    override val value: QualifierValue
        get() = "NotificationsTroubleshooters"
}
