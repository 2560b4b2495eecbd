/*
 * Response that exposes non-null location text in locationString.
 */
package ru.lorrevio.client.v2.network.api.data

interface IProfilesLocationResponse {
    val locationString: String
}
