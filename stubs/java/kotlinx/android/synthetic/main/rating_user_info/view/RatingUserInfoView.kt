// Stands in for the view accessors that the Kotlin Android Extensions plugin
// (kotlinx.android.synthetic, not served for Maven) generates for layout rating_user_info.
// Only the properties that UserInfoView.kt reads; each finds the view of the same id.
package kotlinx.android.synthetic.main.rating_user_info.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ru.lorrevio.client.R
import ru.lorrevio.client.ui.widget.NameWithAgeTextView
import ru.lorrevio.client.v2.view.adapters.encounters.user.RestrictedLinearLayout
import ru.lorrevio.client.v2.view.profile.indicator.ProfileIndicatorsView

val View.info_block_container: LinearLayout
    get() = findViewById(R.id.info_block_container)

val View.age: NameWithAgeTextView
    get() = findViewById(R.id.age)

val View.indicators: ProfileIndicatorsView
    get() = findViewById(R.id.indicators)

val View.location_and_time: TextView
    get() = findViewById(R.id.location_and_time)

val View.additional_info_block: RestrictedLinearLayout
    get() = findViewById(R.id.additional_info_block)
