// Stand-in for the Level enum of LoggingInterceptor (com.github.ihsanbal:LoggingInterceptor),
// which no registry serves.
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
