package com.dorvelio.pepper.internal;

import kotlin.jvm.internal.Intrinsics;

public final class ImConfig {
    public static final ImConfig INSTANCE = new ImConfig();
    public static String systemId = "10000008881";
    public static String feedNoticeId = "10000008882";
    public static String watchNoticeId = "10000008883";
    public static String serviceId = "10000008884";
    public static String visitorNoticeId = "10000008885";
    public static String dateNoticeId = "10000008886";

    private ImConfig() {
    }

    public final String getSystemId() {
        return systemId;
    }

    public final void setSystemId(String systemId) {
        Intrinsics.checkParameterIsNotNull(systemId, "<set-?>");
        ImConfig.systemId = systemId;
    }

    public final String getFeedNoticeId() {
        return feedNoticeId;
    }

    public final void setFeedNoticeId(String feedNoticeId) {
        Intrinsics.checkParameterIsNotNull(feedNoticeId, "<set-?>");
        ImConfig.feedNoticeId = feedNoticeId;
    }

    public final String getWatchNoticeId() {
        return watchNoticeId;
    }

    public final void setWatchNoticeId(String watchNoticeId) {
        Intrinsics.checkParameterIsNotNull(watchNoticeId, "<set-?>");
        ImConfig.watchNoticeId = watchNoticeId;
    }

    public final String getServiceId() {
        return serviceId;
    }

    public final void setServiceId(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "<set-?>");
        ImConfig.serviceId = serviceId;
    }

    public final String getVisitorNoticeId() {
        return visitorNoticeId;
    }

    public final void setVisitorNoticeId(String visitorNoticeId) {
        Intrinsics.checkParameterIsNotNull(visitorNoticeId, "<set-?>");
        ImConfig.visitorNoticeId = visitorNoticeId;
    }

    public final String getDateNoticeId() {
        return dateNoticeId;
    }

    public final void setDateNoticeId(String dateNoticeId) {
        Intrinsics.checkParameterIsNotNull(dateNoticeId, "<set-?>");
        ImConfig.dateNoticeId = dateNoticeId;
    }

}
