// Stand-in for LoggingInterceptor (com.github.ihsanbal:LoggingInterceptor), which no registry
// serves. It hands each call on to okhttp's served HttpLoggingInterceptor, writing to Logcat.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {
    private final HttpLoggingInterceptor delegate;

    private LoggingInterceptor(final Builder builder) {
        delegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Every line goes to Logcat under the fixed tag LoggingI, in okhttp's plain
                // format. The library instead prints boxed output with pretty-printed JSON.
                Log.println(builder.type, "LoggingI", message);
            }
        });
        delegate.setLevel(builder.loggable ? HttpLoggingInterceptor.Level.valueOf(builder.level.name())
                : HttpLoggingInterceptor.Level.NONE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }

    public static class Builder {
        private boolean loggable;
        private Level level = Level.BASIC;
        private int type = Log.INFO;

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The Logcat priority, such as {@link Log#INFO}. */
        public Builder log(int type) {
            this.type = type;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
