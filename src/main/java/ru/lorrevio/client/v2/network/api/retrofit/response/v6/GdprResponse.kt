/*
 * Response type with no fields of its own beyond RetrofitResponseApi6.
 */
package ru.lorrevio.client.v2.network.api.retrofit.response.v6

class GdprResponse: RetrofitResponseApi6() {
}
