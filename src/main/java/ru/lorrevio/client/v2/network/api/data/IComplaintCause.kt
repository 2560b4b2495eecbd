package ru.lorrevio.client.v2.network.api.data

/**
 * Both values are nullable and may be absent.
 */
interface IComplaintCause {
    fun getId(): Int?
    fun getMessage(): String?
}
