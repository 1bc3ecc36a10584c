/*
 * One form guide result: the opponent and the outcome, read from "Opponent" and "Result".
 */
package com.cynera.ndtv.cricket.matches.dto;

import com.google.gson.annotations.SerializedName;

public class FormGuideItem {

    @SerializedName("Opponent")
    public String opponent;

    @SerializedName("Result")
    public String result;
}
