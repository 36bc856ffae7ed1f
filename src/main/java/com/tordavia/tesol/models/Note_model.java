/*
 * Plain holder of seven strings about a note, all set by the constructor and each readable and
 * replaceable through its own getter and setter.
 */
package com.tordavia.tesol.models;

public class Note_model {

    /**
     * All fields are package-private, so classes in this package can read them directly without
     * the getters.
     */
    String ppt_id, session_id,note_id ,name, sorting,page,teacher_note;

    /**
     * Arguments come in a different order from the field list: name and sorting precede note_id,
     * so positional calls must follow this order, not the field declaration.
     */
    public Note_model(String ppt_id,String session_id, String name, String sorting, String note_id, String page, String teacher_note) {
        this.ppt_id = ppt_id;
        this.session_id = session_id;
        this.name = name;
        this.sorting = sorting;
        this.note_id = note_id;
        this.page = page;
        this.teacher_note = teacher_note;
    }

    public String getPpt_id() {
        return ppt_id;
    }

    public void setPpt_id(String ppt_id) {
        this.ppt_id = ppt_id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSorting() {
        return sorting;
    }

    public void setSorting(String sorting) {
        this.sorting = sorting;
    }

    public String getNote_id() {
        return note_id;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTeacher_note() {
        return teacher_note;
    }

    public void setTeacher_note(String teacher_note) {
        this.teacher_note = teacher_note;
    }
}
