/*
 * Gson model of a profile's detail fields behind IProfileDetails; every field is nullable, so keys
 * absent from the JSON stay null. Being a data class, it compares and copies by these seven
 * fields.
 */
package ru.lorrevio.client.model.api.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.model.api.IProfileDetails

data class ProfileDetails(
        @SerializedName("aid")
        override val id: Int?,

        @SerializedName("location")
        override val location: NamedLocation?,

        @SerializedName("about")
        override val about: String?,

        @SerializedName("interests")
        override val interests: List<String>?,

        @SerializedName("meetingGoals")
        override val meetingGoals: List<String>?,

        @SerializedName("education")
        override val education: String?,

        @SerializedName("visitedCountries")
        override val visitedCountries: List<VisitedCountry>?

) : IProfileDetails
