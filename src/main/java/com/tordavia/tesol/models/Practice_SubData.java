/*
 * Holds extra data attached to one practice question. The constructor supplies two string lists, a
 * string, a list of JSONArrays and an audio file string. A reorder list, a map from strings to
 * Position, a word length and a linked Practice_Data are filled only through setters. Each getter
 * returns the stored object itself.
 */
package com.tordavia.tesol.models;

import com.utils.underlineMaterial.Position;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class Practice_SubData {
    ArrayList<String> fList, sList;
    String tempString;
    ArrayList<JSONArray> tempJSONArrayList;
    /**
     * Links to another Practice_Data, whose raw items can in turn hold a Practice_SubData, so
     * these objects can nest.
     */
    Practice_Data dependent_practice_data;

    ArrayList<ReorderModel> modelList;
    private HashMap<String, Position> result;

    public ArrayList<ReorderModel> getModelList() {
        return modelList;
    }

    public void setModelList(ArrayList<ReorderModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * The constructor sets none of wordLength, modelList, result and dependent_practice_data. So
     * wordLength stays 0 and the other three stay null until their setters run.
     */
    int wordLength;
    String audio_file;

    public HashMap<String, Position> getResult() {
        return result;
    }

    public void setResult(HashMap<String, Position> result) {
        this.result = result;
    }

    public ArrayList<JSONArray> getTempJSONArrayList() {
        return tempJSONArrayList;
    }

    public void setTempJSONArrayList(ArrayList<JSONArray> tempJSONArrayList) {
        this.tempJSONArrayList = tempJSONArrayList;
    }

    public String getAudio_file() {
        return audio_file;
    }

    public void setAudio_file(String audio_file) {
        this.audio_file = audio_file;
    }

    /**
     * The constructor stores the caller's lists by reference.
     */
    public Practice_SubData(ArrayList<String> fList, ArrayList<String> sList, String tempString, ArrayList<JSONArray> tempJSONArrayList, String audio_file) {
        this.fList = fList;
        this.sList = sList;
        this.tempString = tempString;
        this.tempJSONArrayList = tempJSONArrayList;
        this.audio_file = audio_file;
    }

    public ArrayList<String> getfList() {
        return fList;
    }

    public void setfList(ArrayList<String> fList) {
        this.fList = fList;
    }

    public String getTempString() {
        return tempString;
    }

    public void setTempString(String tempString) {
        this.tempString = tempString;
    }

    public ArrayList<String> getsList() {
        return sList;
    }

    public void setsList(ArrayList<String> sList) {
        this.sList = sList;
    }

    public int getWordLength() {
        return wordLength;
    }

    public void setWordLength(int wordLength) {
        this.wordLength = wordLength;
    }

    public Practice_Data getDependent_practice_data() {
        return dependent_practice_data;
    }

    public void setDependent_practice_data(Practice_Data dependent_practice_data) {
        this.dependent_practice_data = dependent_practice_data;
    }


}
