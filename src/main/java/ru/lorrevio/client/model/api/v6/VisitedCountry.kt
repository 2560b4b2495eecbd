/*
 * Gson model of one visited country behind IVisitedCountry; its five fields map to JSON keys of
 * the same name and stay null when absent. Not a data class, so equality is by reference.
 */
package ru.lorrevio.client.model.api.v6

import com.google.gson.annotations.SerializedName
import ru.lorrevio.client.model.api.IVisitedCountry

class VisitedCountry(

        @SerializedName("id")
        override val id: Int?,

        @SerializedName("name")
        override val name: String?,

        @SerializedName("flag")
        override val flag: String?,

        @SerializedName("date")
        override val date: String?,

        @SerializedName("flagLink")
        override val flagLink: String?

) : IVisitedCountry
