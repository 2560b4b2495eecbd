/*
 * Feature ids; a detail of zero leaves the entry out of details.
 */
package ru.lorrevio.client.v2.network.api.feature

enum class Feature(val id: Short, val detail: Short = 0) {

    FEATURE(1),
    GDPR(2),
    MAIL_RU_OAUTH(4),
    NON_VIP_GEO_RESTRICTIONS(6),
    SUPPORT_TICKET(13)
}
