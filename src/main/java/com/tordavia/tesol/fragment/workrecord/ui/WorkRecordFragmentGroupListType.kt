/*
 * Gson type token describing a nullable ArrayList of nullable GroupModel entries.
 */
package com.tordavia.tesol.fragment.workrecord.ui

import com.google.gson.reflect.TypeToken
import com.tordavia.tesol.fragment.profile.data.group.GroupModel

import java.util.ArrayList

class WorkRecordFragmentGroupListType : TypeToken<ArrayList<GroupModel?>?>() {
}
