/*
 * Keeps six string ids in static fields reached through the single INSTANCE, so a value set
 * through any caller is what every later getter returns for the rest of the process. Nothing is
 * persisted, so the fixed defaults come back on the next start.
 */
package com.dorvelio.pepper.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ImConfig {
    /**
     * The state is static, not per instance: INSTANCE has no fields of its own, and the private
     * constructor keeps it the only instance.
     */
    public static final ImConfig INSTANCE = new ImConfig();
    public static String firstId = "10000008881";
    public static String secondId = "10000008882";
    public static String thirdId = "10000008883";
    public static String fourthId = "10000008884";
    public static String fifthId = "10000008885";
    public static String sixthId = "10000008886";

    private ImConfig() {
    }

    public final String getFirstId() {
        return firstId;
    }

    public final void setFirstId(String firstId) {
        // Throws on null before assigning, so the fields stay non-null; the other five setters
        // follow the same rule.
        Intrinsics.checkParameterIsNotNull(firstId, "<set-?>");
        ImConfig.firstId = firstId;
    }

    public final String getSecondId() {
        return secondId;
    }

    public final void setSecondId(String secondId) {
        Intrinsics.checkParameterIsNotNull(secondId, "<set-?>");
        ImConfig.secondId = secondId;
    }

    public final String getThirdId() {
        return thirdId;
    }

    public final void setThirdId(String thirdId) {
        Intrinsics.checkParameterIsNotNull(thirdId, "<set-?>");
        ImConfig.thirdId = thirdId;
    }

    public final String getFourthId() {
        return fourthId;
    }

    public final void setFourthId(String fourthId) {
        Intrinsics.checkParameterIsNotNull(fourthId, "<set-?>");
        ImConfig.fourthId = fourthId;
    }

    public final String getFifthId() {
        return fifthId;
    }

    public final void setFifthId(String fifthId) {
        Intrinsics.checkParameterIsNotNull(fifthId, "<set-?>");
        ImConfig.fifthId = fifthId;
    }

    public final String getSixthId() {
        return sixthId;
    }

    public final void setSixthId(String sixthId) {
        Intrinsics.checkParameterIsNotNull(sixthId, "<set-?>");
        ImConfig.sixthId = sixthId;
    }

}
