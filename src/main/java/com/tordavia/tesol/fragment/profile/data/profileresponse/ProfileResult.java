/*
 * Gson model of a profile reply: organisation name, email and mobile, the training programme, the
 * user's first and last name, email and contact number, a list of group strings and a status text.
 * Each field is filled from the snake_case key in its @SerializedName and read back through a
 * plain getter. Nothing here validates, trims or converts a value, so every getter may return null
 * when its key is missing.
 */
package com.tordavia.tesol.fragment.profile.data.profileresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProfileResult {

    @SerializedName("org_name")
    @Expose
    private String orgName;
    @SerializedName("org_email")
    @Expose
    private String orgEmail;
    @SerializedName("org_mobile")
    @Expose
    private String orgMobile;
    @SerializedName("training_programme")
    @Expose
    private String trainingProgramme;
    /**
     * First and last name arrive as separate keys; anything showing a full name has to join them
     * itself and cope with either being null.
     */
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as text, so leading zeros or a plus sign in the number survive parsing.
     */
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    /**
     * A list of plain Strings: an array of JSON objects under "group" would make Gson throw while
     * parsing, and a missing key leaves it null.
     */
    @SerializedName("group")
    @Expose
    private List<String> group = null;
    /**
     * The annotation has to match the reply's key letter for letter; the field and accessors use
     * the same spelling, orignalStatus.
     */
    @SerializedName("orignal_status")
    @Expose
    private String orignalStatus;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgEmail() {
        return orgEmail;
    }

    public void setOrgEmail(String orgEmail) {
        this.orgEmail = orgEmail;
    }

    public String getOrgMobile() {
        return orgMobile;
    }

    public void setOrgMobile(String orgMobile) {
        this.orgMobile = orgMobile;
    }

    public String getTrainingProgramme() {
        return trainingProgramme;
    }

    public void setTrainingProgramme(String trainingProgramme) {
        this.trainingProgramme = trainingProgramme;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public List<String> getGroup() {
        return group;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }

    public String getOrignalStatus() {
        return orignalStatus;
    }

    public void setOrignalStatus(String orignalStatus) {
        this.orignalStatus = orignalStatus;
    }
}
