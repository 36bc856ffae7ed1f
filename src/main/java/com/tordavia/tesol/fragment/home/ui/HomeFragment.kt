package com.tordavia.tesol.fragment.home.ui

import com.utils.Practice_All_View

/**
 * When the argument's type matches E, ArrayList's own add(E) is chosen over this extension.
 */
private fun <E> ArrayList<E>.add(arraylist: ArrayList<ArrayList<Practice_All_View>>) {

}
