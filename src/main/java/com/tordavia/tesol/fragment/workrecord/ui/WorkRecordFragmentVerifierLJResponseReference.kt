/*
 * Bound mutable property reference that gets and sets LJResponse on the given
 * WorkRecordFragmentVerifier instance.
 */
package com.tordavia.tesol.fragment.workrecord.ui

import kotlin.jvm.internal.MutablePropertyReference0Impl

import org.json.JSONObject

// Bound property reference to WorkRecordFragmentVerifier.LJResponse
internal class WorkRecordFragmentVerifierLJResponseReference(receiver: WorkRecordFragmentVerifier?) :
    MutablePropertyReference0Impl(receiver, WorkRecordFragmentVerifier::class.java,
        "LJResponse",
        "getLJResponse()Lorg/json/JSONObject;",
        0) {
    /**
     * Casts the receiver on every call, so a null receiver makes get throw.
     */
    override fun get(): Any? {
        return (receiver as WorkRecordFragmentVerifier).LJResponse
    }

    /**
     * The value must be a non-null JSONObject; null or any other type makes the cast throw.
     */
    override fun set(value: Any?) {
        (receiver as WorkRecordFragmentVerifier).LJResponse = value as JSONObject
    }
}
