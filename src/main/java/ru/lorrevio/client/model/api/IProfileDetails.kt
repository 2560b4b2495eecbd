package ru.lorrevio.client.model.api

/**
 * Details of a profile shown on an encounters card. Any of them may be missing.
 */
interface IProfileDetails {
    val id: Int?
    val location: INamedLocation?
    val about: String?
    val interests: List<String>?
    val meetingGoals: List<String>?
    val education: String?
    val visitedCountries: List<IVisitedCountry>?
}
