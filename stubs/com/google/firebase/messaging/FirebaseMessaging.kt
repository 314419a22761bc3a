// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging, not served by the
// registry). Own code, called members only: there is no server, so topic subscriptions are only kept
// in this process's memory; each call completes at once. The registration token is an id made once per
// process, as no server hands one out.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    private val topics = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()

    fun subscribeToTopic(topic: String): Task<Void?> {
        topics.add(topic)
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void?> {
        topics.remove(topic)
        return Tasks.forResult(null)
    }

    private val registrationToken by lazy { java.util.UUID.randomUUID().toString() }

    val token: Task<String>
        get() = Tasks.forResult(registrationToken)

    companion object {
        private val default by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = default
    }
}
