/*
 * One event record that bundles customer ids, properties and a timestamp, with event_type
 * defaulting to push_notification.
 */
package com.selnovo.tutan.model.fcm

data class ExponeaDataObject(
    val customer_ids: ExponeaCustomerIds,
    val properties: ExponeaProperties,
    val timestamp: Double,
    val event_type: String = "push_notification",
)
