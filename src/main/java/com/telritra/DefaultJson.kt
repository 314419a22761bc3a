package com.telritra

import kotlinx.serialization.json.Json

// Shared Json instance used to encode and decode API payloads
val defaultJson: Json = Json {
    // Unknown payload fields are skipped; otherwise decoding throws SerializationException.
    ignoreUnknownKeys = true
}
