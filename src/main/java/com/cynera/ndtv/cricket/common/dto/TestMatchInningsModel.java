/*
 * Keeps one innings score as strings (runs, overs, wickets) plus a declared flag. The getters
 * build display text from them, and getCrr derives the run rate from runs and overs.
 */
package com.cynera.ndtv.cricket.common.dto;

import android.text.TextUtils;

public class TestMatchInningsModel {

    String run, over;
    String wick;
    boolean isDec;


    public TestMatchInningsModel() {}

    public TestMatchInningsModel(String run, String over, boolean isDec, String wick) {
        this.run = run;
        this.over = over;
        this.isDec = isDec;
        this.wick = wick;
    }

    public String getWick() {
        return wick;
    }

    public void setWick(String wick) {
        this.wick = wick;
    }

    /**
     * Returns runs per six balls, rounded to two decimals, and 0.0 when runs or overs are empty.
     * Non-numeric text throws NumberFormatException.
     */
    public Double getCrr() {
        if (TextUtils.isEmpty(run) || TextUtils.isEmpty(over)) {
            return 0.0;
        }
        String overValue = getOver();
        double overDouble;
        double runsDouble = Double.parseDouble(getRun());
        // Overs such as "25.3" mean 25 overs and 3 balls: 25*6+3 = 153 balls. With run "150" this
        // gives 150/153*6 = 5.882…
        if (overValue.contains(".")) {
            String tmpSlice[] = overValue.split("\\.");
            overDouble = Double.parseDouble(tmpSlice[0]) * 6 + Double.parseDouble(tmpSlice[1]);
        }
        else {
            overDouble = Double.parseDouble(overValue) * 6;
        }
        double rr = (runsDouble / overDouble) * 6;
        // Math.round on rr*100 followed by division by 100 keeps two decimals: 588.2 rounds to
        // 588, giving 5.88.
        rr = Math.round(rr * 100);
        rr = rr / 100;
        return rr;
    }

    public String getRun() {
        return run;
    }

    public String getRunWithWick() {
        // An empty wicket count or "10" shows runs alone; otherwise run "200" with wick "4" gives
        // "200/4".
        if (TextUtils.isEmpty(wick) || "10".equals(wick)) {
            return run;
        }
        return run + "/" + wick;
    }

    /**
     * Same wicket rule, so with wick "10" the overs are dropped as well; otherwise the result
     * looks like "200/4(45.2)".
     */
    public String getRunOverWithWick() {
        if (TextUtils.isEmpty(wick) || "10".equals(wick)) {
            return run;
        }
        return run + "/" + wick + "(" + over+")";
    }

    public void setRun(String run) {
        this.run = run;
    }


    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public boolean isDec() {
        return isDec;
    }

    public void setDec(boolean dec) {
        isDec = dec;
    }
}
