/*
 * Gson model of a group with its id, its name and its teachers, each teacher entry parsed into a
 * Teacher.
 */
package com.tordavia.tesol.fragment.profile.data.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one group: {"id", "group_name", "teacher": [{"teacher_id", "teacher_name", "teacher_email"}]}.
 */
public class GroupModel {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The field mGroupName is bound to "group_name" only by the annotation, and its accessors keep
     * the m: getmGroupName and setmGroupName.
     */
    @SerializedName("group_name")
    @Expose
    private String mGroupName;
    /**
     * Null, not empty, when the JSON has no "teacher" array.
     */
    @SerializedName("teacher")
    @Expose
    private List<Teacher> teacher = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getmGroupName() {
        return mGroupName;
    }

    public void setmGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public List<Teacher> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<Teacher> teacher) {
        this.teacher = teacher;
    }
}
