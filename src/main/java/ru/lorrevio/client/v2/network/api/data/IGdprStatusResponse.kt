/*
 * Response that exposes consentGivenAt as a non-null Long value.
 */
package ru.lorrevio.client.v2.network.api.data

interface IGdprStatusResponse {
    val consentGivenAt: Long
}
