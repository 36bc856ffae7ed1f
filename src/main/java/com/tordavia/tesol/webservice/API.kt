/*
 * Builds every backend endpoint URL as a string, most by appending a path segment to MAIN and a
 * few as fixed constants. MAIN comes from the system property tesol.api and falls back to the
 * built-in default when that property is unset. The non-const vals are computed once, when the
 * object is first used, so reassigning MAIN afterwards leaves them pointing at the old base.
 */
package com.tordavia.tesol.webservice

object API {

    var MAIN = System.getProperty("tesol.api", "https://backend.example/api/")

    /**
     * A compile-time constant, so it does not depend on MAIN at all; the same holds for
     * COUNTRYCITY and COUNTRYPHONECODE.
     */
    const val TESOLPDFURL = "https://s3.amazonaws.com/files.example/tesol_theory/"


    //To Get List of Sessions
    val SessionsList = MAIN+"session_list"

    val PPTList = MAIN+"ppt_list"

    val HomeWorkList = MAIN+"homeworks_list"

    val AssessmentList = MAIN+"assessments_list"

    val TheoriesList = MAIN+"theories_list"

    val SUBMITPRACTICE = MAIN+"ttpractisesubmit"

    /**
     * Resolves to the same URL as ADD_PPT_NOTE, so editing one path does not move the other.
     */
    val AddTeacherNote = MAIN+"add_ppt_note"

    val LOGIN_TEACHER = MAIN+"teacher_login"

    const val COUNTRYCITY = "https://cities.example/countriesToCities.json"

    const val COUNTRYPHONECODE = "https://phonecodes.example/CountryCodes.json"

    /**
     * Some paths use hyphens and others use underscores; each is sent exactly as written, so the
     * spelling must match what the server expects.
     */
    val TESOL_LOGIN = MAIN+"tesol-login";
    val FORGOT_PASSWORD_TEACHER = MAIN+"tesol-forgot-password"

    val UPDATE_TEACHER_DETAIL = MAIN+"teacher_update";

    val GET_COURCE_LEVEl_TOPIC_TASK = MAIN+"course_topic_list";

    val UPDATE_FEEDBACK = MAIN+"add_tesol_feedback"

    val PREVIEW = MAIN+"tesol_preview"

    val FEEDBACK_LIST = MAIN+"feedbacklist"
    val SUMMARY_LIST = MAIN+"getsummary"

    val ADD_SUMMARY = MAIN+"addsummary"

    val ADD_WORD = MAIN+"addvocabulary"
    val ADD_TOPIC = MAIN+"addtopic"
    val TOPIC_LIST_VOCABULARY = MAIN+"vocabtopiclist"

    val TOPIC_LIST = MAIN+"topic_list"
    val ADD_NOTE = MAIN+"addnote"
    val ADD_TESOL_TEACHER_FEEDBACK = MAIN+"add_tesol_teacherfeedback"
    val UPDATE_PASSWORD = MAIN+"teacher_update_password"
    val PROFILE_DATA = MAIN+"teacher_profile"
    /**
     * Has the same path as UPDATE_TEACHER_DETAIL, but the two are separate values and must be
     * changed together.
     */
    val UPDATE_PROFILE = MAIN+"teacher_update"


    val ADD_ESSAY = MAIN+"add_tesol_essay"
    val GET_ESSAY = MAIN+"get_tesol_essay"
    val ADD_TESOL_LEARNER_PROFILE = MAIN+"add_tesol_learner_profile"
    val GET_TESOL_LEARNER_PROFILE = MAIN+"get_tesol_learner_profile"
    val ADD_LESSONPLAN = MAIN+"add_tesol_lesson_log"
    val GET_LESSONPLANS = MAIN+"get_tesol_lesson_log"
    val ADD_TESOL_ASSESSMENT = MAIN+"add_tesol_assessment"
    val GET_TESOL_ASSESSMENT = MAIN+"get_tesol_assessment"
    val GET_ASSESSMENT_MARKING_LIST = MAIN+"get_assessment_marking_list"
    val ADD_ASSESSMENT_MARK = MAIN+"assessment_marking"


    val TEACHER_NOTE_LIST = MAIN+"teacher_note_list"
    val TESOL_PRACTISE_SUBMIT = MAIN+"tesolpractisesubmit"
    val TESOL_PRACTISE_SUBMIT_MARKING = MAIN+"tesolpractisesubmitmarking"
    val GET_TRAINER_MARKING_LIST = MAIN+"trainer_marking_list"
    val GET_TEACHER_MARKING_LIST = MAIN+"teacher_marking_list"
    val GET_TESOL_FEEDBACK = MAIN+"get_tesol_feedback"
    val GET_TEACHER_PRACTICE_COUNT = MAIN+"teacher_practice_count"

    val LOGOUT = MAIN+"logout"


    val GET_APP_VERSION = MAIN+"app_version"
    val FORGOT_PASSWORD = MAIN+"eda_forgot_password"

    val VERIFYEMAIL = MAIN+"verifyemail"
    val VERIFYEMAILRESEND = MAIN+"verify_email_resend"

    val SIGNUP = MAIN+"student_register"

    val LOGIN = MAIN+"login"

    val TRAINER_SESSION_NOTE = MAIN+"session-note-list"

    val ADD_PPT_NOTE = MAIN+"add_ppt_note"

    val GET_TESOL_PROFILE = MAIN+"get_tesol_profile"
    val EDIT_TESOL_PROFILE = MAIN+"edit_tesol_profile"
    val GET_TRAINER_FEEDBACK_REPORT = MAIN+"get-trainer-feedback"
    val GET_FEEDBACK = MAIN+"get-feedback"
    val ADD_FEEDBACK = MAIN+"add-feedback"
    val TESOL_PRACTICE_DELETE = MAIN+"tesol-practice-delete"
    /**
     * Has the same value as GET_TEACHER_PRACTICE_COUNT; both end in teacher_practice_count.
     */
    val TEACHER_PRACTICE_COUNT = MAIN+"teacher_practice_count"
    val ADD_WORKRECORD_NOTE = MAIN+"add-workrecord-note"

    val TESOL_POPUP_STATUS_UPDATE = MAIN+"tesol-popup-status-update"
    val GET_TESOL_GROUP_DETAILS = MAIN+"get-tesol-group-details"
    val TEACHER_PRACTICE_REMAINING = MAIN+"teacher_practice_remaining"
}
