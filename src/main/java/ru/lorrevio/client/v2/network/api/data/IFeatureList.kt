package ru.lorrevio.client.v2.network.api.data

/**
 * Features the server supports for the client, with their details.
 */
interface IFeatureList {
    val features: String?
    val details: String?
}
