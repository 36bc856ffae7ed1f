/*
 * Volley request that sends an optional JSON body by POST, or no body by GET, and parses the reply
 * into a JSONObject. Both constructors set a long retry policy and log the URL.
 * parseNetworkResponse decodes the bytes with decodeBody and turns encoding or JSON failures into
 * a ParseError for the error listener.
 */
package com.tordavia.tesol.webservice

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonRequest
import com.tordavia.tesol.helper.SharedPrefs
import java.io.UnsupportedEncodingException
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class Json : JsonRequest<JSONObject> {
    var preferences: SharedPrefs? = null

    constructor(url: String, jsonObject: JSONObject?, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) : super(Request.Method.POST, url, jsonObject?.toString(), listener, errorListener) {
        // Sets a 100000 ms timeout with one retry; with multiplier 1 the retry's timeout doubles
        // to 200000 ms.
        retryPolicy = DefaultRetryPolicy(100000, 1, 1f)
        Timber.tag("Request").e(url + jsonObject?.toString())
    }

    constructor(url: String?, listener: Response.Listener<JSONObject>?, errorListener: Response.ErrorListener?) : super(Request.Method.GET, url, null, listener, errorListener) {
        retryPolicy = DefaultRetryPolicy(100000, 1, 1f)
        Timber.tag("Request").e(url)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        try {


            val body = decodeBody(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET))
            val objectResponse = JSONObject(body)

            // Replies that carry invalid_token are delivered as success just like any other reply,
            // so the listener must check for that key itself.
            if (objectResponse.has("invalid_token")) {
                return Response.success(objectResponse, HttpHeaderParser.parseCacheHeaders(response))
            } else {
                return Response.success(objectResponse, HttpHeaderParser.parseCacheHeaders(response))
            }
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (e: JSONException) {
            return Response.error(ParseError(e))
        }

    }

    // Always decodes as UTF-8; a null body becomes the text "null"
    private fun decodeBody(bytes: ByteArray?, charset: String): String {
        val body: String
        if (bytes != null) {
            body = String(bytes, Charsets.UTF_8)
        } else {
            // This gives the four-character string null, which JSONObject then fails to parse, so
            // the request ends in a ParseError.
            body = null.toString()
        }
        return body

    }
}
