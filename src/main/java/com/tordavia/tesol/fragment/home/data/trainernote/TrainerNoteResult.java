/*
 * Groups what one trainer-note response returns: a list of TrainerManualNote, a list of PDF
 * strings and a list of TrainerNote, each bound by @SerializedName. A key missing from the JSON
 * leaves its list null rather than empty.
 */
package com.tordavia.tesol.fragment.home.data.trainernote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrainerNoteResult {

    @SerializedName("trainer_manual_note")
    private List<TrainerManualNote> mTrainerManualNote;
    /**
     * Plain strings, one per manual PDF entry. They have no link to a particular manual note.
     */
    @SerializedName("trainer_manual_pdf")
    private List<String> mTrainerManualPdf;
    @SerializedName("trainer_note")
    private List<TrainerNote> mTrainerNote;

    public List<TrainerManualNote> getTrainerManualNote() {
        return mTrainerManualNote;
    }

    public void setTrainerManualNote(List<TrainerManualNote> mTrainerManualNote) {
        this.mTrainerManualNote = mTrainerManualNote;
    }

    public List<String> getTrainerManualPdf() {
        return mTrainerManualPdf;
    }

    public void setTrainerManualPdf(List<String> mTrainerManualPdf) {
        this.mTrainerManualPdf = mTrainerManualPdf;
    }

    /**
     * Returns the list held by this object rather than a copy, so changes to it are visible to
     * every other holder of the result.
     */
    public List<TrainerNote> getTrainerNote() {
        return mTrainerNote;
    }

    public void setTrainerNote(List<TrainerNote> mTrainerNote) {
        this.mTrainerNote = mTrainerNote;
    }

}
