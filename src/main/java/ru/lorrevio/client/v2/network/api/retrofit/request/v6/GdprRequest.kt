/*
 * Request body of four fields sent under their SerializedName keys; only password may be null, the
 * others are required strings.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6

import com.google.gson.annotations.SerializedName

class GdprRequest(@SerializedName("language") val language: String,
                  @SerializedName("lexeme") val lexeme: String,
                  @SerializedName("applicationVersion") val applicationVersion: String,
                  @SerializedName("password") val password: String?)
    : RetrofitRequestApi6()
