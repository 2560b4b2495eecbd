/*
 * Exposes a nullable yes/no flag through isAble for implementing types.
 */
package ru.lorrevio.client.v2.network.api.data

interface IAbility {
    fun isAble(): Boolean?
}
