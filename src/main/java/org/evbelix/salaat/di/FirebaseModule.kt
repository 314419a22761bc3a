/*
 * Declares a Koin module that binds the Firebase-backed remote config and analytics
 * implementations as shared singletons under their interface types, so consumers ask for the
 * interface. Push handling objects are built anew on each request. Each get() is resolved by
 * parameter type from the combined Koin graph.
 */
package org.evbelix.salaat.di

import org.evbelix.salaat.data.FirebaseAnalyticsReporter
import org.evbelix.salaat.data.FirebaseRemoteConfigProvider
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.push.PushNotificationsHandler
import org.evbelix.salaat.push.SubscribeToFCMTopics
import org.koin.core.qualifier.named
import org.koin.dsl.module

val firebaseModule = module {
    single<IRemoteConfigProvider> {
        FirebaseRemoteConfigProvider(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    single<IAnalyticsReporter> {
        FirebaseAnalyticsReporter(
            get(),
            get(),
            get()
        )
    }

    // factory gives every injection point its own instance, while the last argument is looked up
    // by the "coroutines_scope" qualifier rather than by type alone.
    factory {
        PushNotificationsHandler(
            get(),
            get(),
            get(),
            get(),
            get(named("coroutines_scope"))
        )
    }

    factory {
        SubscribeToFCMTopics(
            get(),
            get(),
            get(named("coroutines_scope")),
            get()
        )
    }
}
