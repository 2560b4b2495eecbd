/*
 * Account list row holding a Profile; its updates change that profile in place and do nothing when
 * it is null.
 */
package ru.lorrevio.client.v2.view.adapters.account.items

import ru.lorrevio.client.model.api.v5.Profile

class ProfileItem(itemType: Int, item: Profile) : BaseItem<Profile>(itemType, item) {
    fun setVip() {
        item?.setIsVip(true)
    }

    fun updateBalance(balance: Int) {
        item?.setAccountBalance(balance)
    }
}
