/*
 * Groups nullable complaint causes under a nullable type string.
 */
package ru.lorrevio.client.v2.network.api.data

interface IComplaintCausesList {
    val type: String?
    val causes: List<IComplaintCause>?
}
