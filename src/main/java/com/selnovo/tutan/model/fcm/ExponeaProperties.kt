/*
 * A flat set of event properties. Every field is a nullable String, so any of them may be absent
 * from an event.
 */
package com.selnovo.tutan.model.fcm

data class ExponeaProperties(
    val externalSubscriberId: String?,
    val campaign_id: String?,
    val campaign_name: String?,
    val notification_name: String?,
    val screen_id: String?,
    val content_type: String?,
    val status_code: String?,
    val source: String?,
    val action_type: String?
)
