package com.tordavia.tesol.fragment.home.data.pptlist;

/**
 * Gson model of one slide note in PPTResult's notes; nothing reads its fields.
 */
public class Note {
}
