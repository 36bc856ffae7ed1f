/*
 * Single-method callback contract that receives an integer item position.
 */
package com.tordavia.tesol.interfaces

interface Click_listener {
    fun dialog_item_position(item_position: Int)
}
