/*
 * Single shared, stateless OnChangeListener handed to every practice view that checkGroupOrSingle
 * builds.
 */
package com.tordavia.tesol.fragment.home.ui

import com.tordavia.tesol.interfaces.OnChangeListener

object CheckGroupOrSingleListener : OnChangeListener {
    override fun change(position: Int, value: String, count: Int) {

    }
}
