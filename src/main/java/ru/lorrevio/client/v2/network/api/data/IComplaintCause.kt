/*
 * Complaint cause with a nullable numeric id and nullable message.
 */
package ru.lorrevio.client.v2.network.api.data

interface IComplaintCause {
    val id: Int?
    val message: String?
}
