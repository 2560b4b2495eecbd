package ru.lorrevio.client.model.api

/**
 * A country the user has visited, with its flag and the date of the trip as the server gives them.
 */
interface IVisitedCountry {
    val id: Int?
    val name: String?
    val flag: String?
    val date: String?
    val flagLink: String?
}
