/*
 * Converter factory that wraps the next matching response-body converter. For calls annotated with
 * NullableResponse, it turns an empty body into an empty JSON object before delegating.
 */
package ru.lorrevio.client.v2.network.api.retrofit.client.creator

import java.lang.reflect.Type
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class NullOnEmptyConverterFactory : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, Any> {
        // Skips this factory to find the converter that does the real parsing.
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return Converter<ResponseBody, Any> {body: ResponseBody ->
            val canBeNull = annotations.any { it is NullableResponse }
            body.contentLength()
            if (canBeNull) {
                // An empty body of a @NullableResponse call is parsed as an empty JSON object
                val content = body.string()
                if (content.isEmpty()) {
                    delegate.convert("{}".toResponseBody(body.contentType()))
                } else {
                    delegate.convert(content.toResponseBody(body.contentType()))
                }
            } else {
                delegate.convert(body)
            }
        }
    }
}
