/*
 * Gson type token for List<List<String>>, the shape of a user_answer array.
 */
package com.tordavia.tesol.fragment.home.ui

import com.google.gson.reflect.TypeToken

class SetLJListTypeToken : TypeToken<List<List<String>>>()
