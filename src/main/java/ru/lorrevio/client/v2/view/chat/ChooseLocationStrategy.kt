package ru.lorrevio.client.v2.view.chat

import androidx.fragment.app.Fragment

class ChooseLocationStrategy {
    fun chooseLocation(view: Fragment): Boolean {
        // The result comes back to this fragment's onActivityResult under request code 10015.
        view.startActivityForResult(ChatLocationActivity.getIntent(view.activity), 10015)
        return true
    }
}
