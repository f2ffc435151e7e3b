/*
 * Serializable record of a user's sign-ins: last sign date, sign counts, three-day, seven-day and
 * regular scores, user id and a signed-today flag. It holds plain getters and setters with no
 * checks or derived values.
 */
package com.jalvivio.enjoywificompact.function.mine;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be put into an Intent or Bundle as a serializable
 * extra. With no serialVersionUID declared, Java derives one from the class shape, so adding or
 * renaming fields breaks reading data serialized earlier.
 */
public class UserSignInfo implements Serializable {
    /**
     * Kept as a long like user_id; this class fixes no unit or epoch for it.
     */
    private long lastSignDate;
    private int regularSignScore;
    private int serialSignCount;
    private int sevenDaySignScore;
    private int signCount;
    private int threeDaySignScore;
    private long user_id;

    public long getLastSignDate() {
        return lastSignDate;
    }

    public void setLastSignDate(long lastSignDate) {
        this.lastSignDate = lastSignDate;
    }

    public int getRegularSignScore() {
        return regularSignScore;
    }

    public void setRegularSignScore(int regularSignScore) {
        this.regularSignScore = regularSignScore;
    }

    public int getSerialSignCount() {
        return serialSignCount;
    }

    public void setSerialSignCount(int serialSignCount) {
        this.serialSignCount = serialSignCount;
    }

    public int getSevenDaySignScore() {
        return sevenDaySignScore;
    }

    public void setSevenDaySignScore(int sevenDaySignScore) {
        this.sevenDaySignScore = sevenDaySignScore;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getThreeDaySignScore() {
        return threeDaySignScore;
    }

    public void setThreeDaySignScore(int threeDaySignScore) {
        this.threeDaySignScore = threeDaySignScore;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    /**
     * Declared after the other fields but serialized with them; it defaults to false until set.
     */
    private boolean isSignedTody;

    public boolean isSignedTody() {
        return isSignedTody;
    }

    public void setSignedTody(boolean isSignedTody) {
        this.isSignedTody = isSignedTody;
    }

}
