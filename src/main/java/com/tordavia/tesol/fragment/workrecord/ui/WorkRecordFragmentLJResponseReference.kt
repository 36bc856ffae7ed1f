/*
 * Bound mutable property reference that reads and writes LJResponse on the given
 * WorkRecordFragment.
 */
package com.tordavia.tesol.fragment.workrecord.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

import org.json.JSONObject

// Bound property reference to WorkRecordFragment.LJResponse
internal class WorkRecordFragmentLJResponseReference(receiver: WorkRecordFragment?) : MutablePropertyReference0Impl(
    receiver,
    WorkRecordFragment::class.java,
    "LJResponse",
    "getLJResponse()Lorg/json/JSONObject;",
    0
) {
    /**
     * The receiver is cast to WorkRecordFragment, so a null receiver makes this cast throw.
     */
    override fun get(): Any? {
        return (receiver as WorkRecordFragment).LJResponse
    }

    /**
     * Only a non-null JSONObject is accepted, because any other value fails the cast.
     */
    override fun set(value: Any?) {
        (receiver as WorkRecordFragment).LJResponse = value as JSONObject
    }
}
