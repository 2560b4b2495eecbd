/*
 * Builds a JSON-shaped header from Feature, with every id as four uppercase hex digits and
 * id-detail pairs only where the detail is nonzero.
 */
package ru.lorrevio.client.v2.network.api.feature

class ApiFeatureProvider {

    fun getFeatureHeader(): String = "{\"features\": \"${getFeaturesString()}\", \"details\": \"${getDetailsString()}\"}"


    fun getDetailsString(): String {
        return Feature.values()
                .filterNot { it.detail == 0.toShort() }
                .joinToString(separator = "") { String.format("%04X%04X", it.id, it.detail) }
    }

    fun getFeaturesString(): String {
        // For example, id 13 becomes "000D".
        return Feature.values()
                .joinToString(separator = "") { String.format("%04X", it.id) }
    }
}
