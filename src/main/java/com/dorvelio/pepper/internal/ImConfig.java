package com.dorvelio.pepper.internal;

import b.e.b.f_2;

public final class ImConfig {
    public static final ImConfig INSTANCE = new ImConfig();
    private static String firstId = "10000008881";
    private static String secondId = "10000008882";
    private static String thirdId = "10000008883";
    private static String fourthId = "10000008884";
    private static String fifthId = "10000008885";
    private static String sixthId = "10000008886";

    private ImConfig() {
    }

    public final String getFirstId() {
        return firstId;
    }

    public final void setFirstId(String firstId) {
        f_2.b(firstId, "<set-?>");
        ImConfig.firstId = firstId;
    }

    public final String getSecondId() {
        return secondId;
    }

    public final void setSecondId(String secondId) {
        f_2.b(secondId, "<set-?>");
        ImConfig.secondId = secondId;
    }

    public final String getThirdId() {
        return thirdId;
    }

    public final void setThirdId(String thirdId) {
        f_2.b(thirdId, "<set-?>");
        ImConfig.thirdId = thirdId;
    }

    public final String getFourthId() {
        return fourthId;
    }

    public final void setFourthId(String fourthId) {
        f_2.b(fourthId, "<set-?>");
        ImConfig.fourthId = fourthId;
    }

    public final String getFifthId() {
        return fifthId;
    }

    public final void setFifthId(String fifthId) {
        f_2.b(fifthId, "<set-?>");
        ImConfig.fifthId = fifthId;
    }

    public final String getSixthId() {
        return sixthId;
    }

    public final void setSixthId(String sixthId) {
        f_2.b(sixthId, "<set-?>");
        ImConfig.sixthId = sixthId;
    }

}
