/*
 * Callback receiving a result of any type; implementations may throw JSONException.
 */
package com.tordavia.tesol.interfaces

import org.json.JSONException

interface ResultReceiver {
    @Throws(JSONException::class)
    fun response(t: Any)
}
