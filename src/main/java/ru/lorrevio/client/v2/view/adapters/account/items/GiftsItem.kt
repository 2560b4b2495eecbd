/*
 * Account list row carrying a Gifts model under the given row type.
 */
package ru.lorrevio.client.v2.view.adapters.account.items

import ru.lorrevio.client.model.Gifts

class GiftsItem(itemType: Int, item: Gifts) : BaseItem<Gifts>(itemType, item)
