/*
 * Holds the optional externalSubscriberId used as the customer identifier.
 */
package com.selnovo.tutan.model.fcm

data class ExponeaCustomerIds(
    val externalSubscriberId: String?
)
