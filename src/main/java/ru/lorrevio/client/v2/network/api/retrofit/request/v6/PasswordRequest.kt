/*
 * Request body holding a single password string under key password.
 */
package ru.lorrevio.client.v2.network.api.retrofit.request.v6

import com.google.gson.annotations.SerializedName

class PasswordRequest(@SerializedName("password") val password: String) : RetrofitRequestApi6()
