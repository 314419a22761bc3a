// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, not served by the
// registry). Own code, called members only: a message's data payload, key to value.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
