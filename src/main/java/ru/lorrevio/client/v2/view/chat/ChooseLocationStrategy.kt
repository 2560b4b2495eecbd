package ru.lorrevio.client.v2.view.chat

import androidx.fragment.app.Fragment
import ru.lorrevio.client.Constants

class ChooseLocationStrategy {
    fun chooseLocation(view: Fragment): Boolean {
        // The result comes back to this fragment's onActivityResult under REQUEST_CODE_LOCATION.
        view.startActivityForResult(ChatLocationActivity.getIntent(view.activity), Constants.Activity.REQUEST_CODE_LOCATION)
        return true
    }
}
