/*
 * Contract for an API request that can be run, identified and cancelled.
 */
package ru.lorrevio.client.v2.network.api.process

interface IApiCall {

    fun execute()

    fun getId(): Int

    fun cancel()
}
