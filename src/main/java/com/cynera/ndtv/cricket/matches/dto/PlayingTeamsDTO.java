/*
 * Reads a team's score from its raw value string, such as "245/6 (45.3)", "350/7 dec (120.2)" or
 * "250 (80.1) & 180/3 (60.2)". From it, methods derive runs, wickets, overs, balls bowled and
 * current run rate. getRunsForTestMatch splits multi-innings strings on "&" and builds one
 * TestMatchInningsModel per innings through the private formatting helpers. The now flag drives
 * sorting, so batting teams come first.
 */
package com.cynera.ndtv.cricket.matches.dto;

import android.text.TextUtils;

import com.cynera.ndtv.cricket.common.dto.TestMatchInningsModel;

import java.util.ArrayList;

public class PlayingTeamsDTO implements Comparable<PlayingTeamsDTO> {

    public int id;
    public String name;
    public String short_name;
    /**
     * Raw score text that every derived getter parses again on each call; nothing is cached.
     */
    public String value;
    public boolean now = false;
    public boolean firstup = false;
    public boolean highlight = false;

    /**
     * Returns the second space-separated token after brackets are removed. For example, "245/6
     * (45.3)" becomes "245/6 45.3", which yields "45.3". It returns null if the value is empty,
     * has no second token, or parsing throws.
     */
    public String getOver() {
        String over = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                String newValue = value;
                // " dec" is removed first; otherwise "350/7 dec (120.2)" would yield "dec" instead
                // of "120.2".
                if (!TextUtils.isEmpty(newValue) && newValue.contains(" dec")) {
                    newValue = newValue.replace(" dec", "");
                }
                // Removes every square bracket, parenthesis and brace.
                over = newValue.replaceAll("[\\[\\](){}]", "");
                String arrays[] = over.split(" ");
                if (arrays != null && 2 <= arrays.length) {
                    over = arrays[1].trim();
                    over = over.trim();
                } else {
                    over = null;
                }
            } catch (Exception e) {
                over = null;
            }
        }
        return over;
    }

    /**
     * Returns the first token after brackets are removed, for example "245/6". It returns null for
     * an empty value or an exception.
     */
    public String getRun() {
        String run = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                run = value.replaceAll("[\\[\\](){}]", "");
                run = run.trim();
                String arrays[] = run.split(" ");
                if (arrays != null && 1 <= arrays.length) {
                    if(arrays[0].contains("(") && arrays[0].contains(")")){
                        run = null;
                    }else {
                        run = arrays[0].trim();
                    }
                } else {
                    run = null;
                }
            } catch (Exception e) {
                run = null;
            }
        }
        return run;
    }

    /**
     * Turns the overs into balls before dividing. For "245/6 (45.3)": runs = 245, balls = 45*6+3 =
     * 273, and 245/273*6 ≈ 5.3846, which rounds to 5.38. It returns 0.0 when either runs or overs
     * is empty.
     */
    public Double getCUrrentRunRate() {
        Double crr = 0.0;
        if (!TextUtils.isEmpty(getRun()) && !TextUtils.isEmpty(getOver())) {
            double runs = 0.0;
            double over = 0.0;
            if (getRun().contains("/")) {
                String runAndWicket[] = getRun().replaceAll("\"", "").trim().split("/");
                runs = Double.parseDouble(runAndWicket[0]);
            } else {
                runs = Double.parseDouble(getRun().replace("\"", "").trim());
            }
            String currentoverString = getOver();

            // Text after the dot counts balls, not tenths of an over, so "45.3" means 273 balls
            // rather than 45.3*6.
            if (currentoverString.contains(".")) {
                String totalOverReplaces[] = currentoverString.split("\\.");
                double overscompleted = Double.parseDouble(totalOverReplaces[0]);
                double ballCompleted = Double.parseDouble(totalOverReplaces[1]);
                over = overscompleted * 6 + ballCompleted;
            } else {
                over = Double.parseDouble(currentoverString);
                over = over * 6;
            }
            crr = (runs / over) * 6;
            // Rounds to two decimal places.
            crr = Math.round(crr * 100.0) / 100.0;
            return crr;
        } else {
            return crr;
        }
    }

    /**
     * Returns one model per innings, or an empty list for an empty value. For "250 (80.1) & 180/3
     * (60.2)", it gives runs 250, wickets 10, over 80.1, then runs 180, wickets 3, over 60.2. Only
     * the first two "&" pieces are used.
     */
    public ArrayList<TestMatchInningsModel> getRunsForTestMatch() {
        ArrayList<TestMatchInningsModel> inningsArrayList = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            String inningsArrayListString = value;
            // Removes the "fol" marker so it does not add an extra token that would break the
            // token count in getInningAllData.
            inningsArrayListString = inningsArrayListString.replace("fol", "");
            inningsArrayListString = inningsArrayListString.trim();

            // if team completes two innings then more than one inning runs
            // came
            if (inningsArrayListString.contains("&")) {
                String inningsArrays[] = inningsArrayListString.split("&");
                String firstInning = inningsArrays[0];
                String secondInning = inningsArrays[1];
                inningsArrayList.add(getInningAllData(firstInning));
                inningsArrayList.add(getInningAllData(secondInning));
            } else {
                inningsArrayList.add(getInningAllData(inningsArrayListString.trim()));
            }
        }
        return inningsArrayList;
    }

    /**
     * Accepts only two shapes: "runs[/wkts] (overs)" or "runs[/wkts] dec (overs)". Any other token
     * count leaves run, over and wicket as empty strings.
     */
    private TestMatchInningsModel getInningAllData(String team1InningData) {
        TestMatchInningsModel testMatchInningsModelObj = new TestMatchInningsModel();
        if (!TextUtils.isEmpty(team1InningData)) {
            String inningArray[] = team1InningData.trim().split(" ");

            if (inningArray != null) {
                String run = "";
                String over = "";
                Double crr = 0.0;
                String wicket = "";
                if (3 == inningArray.length && "dec".equalsIgnoreCase(inningArray[1])) {
                    testMatchInningsModelObj.setDec(true);
                    run = getRunAfterFormating(inningArray[0]);
                    over = getOvrAfterFormating(inningArray[2]);
                    wicket = getWickAfterFormating(inningArray[0]);
                } else {
                    if (2 == inningArray.length) {
                        testMatchInningsModelObj.setDec(false);
                        run = getRunAfterFormating(inningArray[0]);
                        over = getOvrAfterFormating(inningArray[1]);
                        wicket = getWickAfterFormating(inningArray[0]);
                    }
                }
                testMatchInningsModelObj.setRun(run);
                testMatchInningsModelObj.setOver(over);
                testMatchInningsModelObj.setWick(wicket);
            }
        }
        return testMatchInningsModelObj;
    }

    /**
     * A score with no "/" counts as all out and reports "10" wickets. An empty input gives null.
     */
    private String getWickAfterFormating(String run) {
        String Wickets = null;
        if (!TextUtils.isEmpty(run)) {
            if (run.contains("/")) {
                run.trim();
                String runAndWicket[] = run.split("/");
                Wickets = runAndWicket[1];
            } else {
                Wickets = "10";
            }

        } else {
            Wickets = null;
        }
        return Wickets;
    }

    /**
     * Removes the brackets from an overs token, for example "(60.2)" becomes "60.2".
     */
    private String getOvrAfterFormating(String ovr) {
        String over = "";
        if (!TextUtils.isEmpty(ovr)) {
            String overreplaced = ovr.trim().replaceAll("[\\[\\](){}]", "");
            over = overreplaced;
        }
        return over;
    }

    /**
     * Keeps the part before "/", for example "180/3" becomes "180". An empty input gives an empty
     * string.
     */
    private String getRunAfterFormating(String run) {
        String runafterFiltering = "";
        if (!TextUtils.isEmpty(run)) {
            if (run.contains("/")) {
                String runAndWicket[] = run.trim().split("/");
                runafterFiltering = runAndWicket[0].trim();
            } else {
                runafterFiltering = run.trim();
            }
        }
        return runafterFiltering;
    }

    public boolean isMoreThanOneInningPlayed() {
        if (!TextUtils.isEmpty(value)) {
            return value.contains("&");
        }
        return false;
    }

    public Double getCrrForLatestInning() {
        Double crr = 0.0;
        ArrayList<TestMatchInningsModel> lis = getRunsForTestMatch();
        if (null != lis && !lis.isEmpty()) {
            int index = lis.size() - 1;
            TestMatchInningsModel testMatchInningsModel = lis.get(index);
            crr = testMatchInningsModel.getCrr();
        }
        return crr;
    }

    /**
     * Teams with now set sort before those without. Any other pair compares as equal, so a stable
     * sort keeps their order.
     */
    @Override
    public int compareTo(PlayingTeamsDTO playingTeamsDTO) {
        if (this.now && !playingTeamsDTO.now) {
            return -1;
        } else if (!this.now && playingTeamsDTO.now) {
            return 1;
        }
        return 0;
    }

    /**
     * Gives 0 for an empty value, 2 when "&" is present and 1 otherwise. Any number of "&" still
     * counts as 2.
     */
    public int getTotalNoOfInningPlayed() {
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("&")) {
                return 2;
            }
            return 1;
        }
        return 0;
    }

    /**
     * For "245/6" it returns "6". A run string without "/" gives "0", and an empty one gives null.
     */
    public String getWicket() {
        String run = getRun();
        if (!TextUtils.isEmpty(run) && !run.contains("/")){
            return "0";
        } else if (!TextUtils.isEmpty(run)) {
            String runAndWicket[] = run.split("/");
            return runAndWicket.length > 1 ? runAndWicket[1] : "0";
        } else
            return null;
    }

    /**
     * Only single-innings values are counted; any value with "&" returns 0. "45.3" gives 45*6+3 =
     * 273, and "20" gives 120.
     */
    public int getTotalBallBowlledTillNow() {
        int totalBallBowlled = 0;
        if (TextUtils.isEmpty(value) || !value.contains("&")) {
            String currentoverString = getOver();
            if (!TextUtils.isEmpty(currentoverString)) {
                String arrayTemp[] = currentoverString.split("\\.");
                if (2 == arrayTemp.length) {
                    int oversTillNow = Integer.parseInt(arrayTemp[0]);
                    int ballsremaining = Integer.parseInt(arrayTemp[1]);
                    totalBallBowlled = oversTillNow * 6 + ballsremaining;
                } else {
                    int oversTillNow = Integer.parseInt(arrayTemp[0]);
                    totalBallBowlled = oversTillNow * 6;
                }
            }
        }
        return totalBallBowlled;
    }
}
