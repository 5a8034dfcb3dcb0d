/*
 * Built only through its Builder, whose unset fields mean zero retries and no pause; intercept
 * loops over proceed until it gets a response or a final error.
 */
package com.miroren.lottery.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that repeats a request failing with an I/O error up to maxRetries times, retryDelay ms apart.
 */
public class RetryPolicy implements Interceptor {

    private final int maxRetries;
    private final long retryDelay;

    private RetryPolicy(Builder builder) {
        this.maxRetries = builder.maxRetries;
        this.retryDelay = builder.retryDelay;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The first try is attempt 0, so maxRetries 2 allows three calls in all before the last
        // IOException is rethrown.
        for (int attempt = 0; ; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                // A cancelled call is not retried; its error goes straight back to the caller.
                if (attempt >= maxRetries || chain.call().isCanceled())
                    throw e;
            }
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports the broken wait as an IOException, the
                // only checked exception intercept may throw.
                Thread.currentThread().interrupt();
                throw new IOException(e);
            }
        }
    }

    public static class Builder {
        private int maxRetries;
        private long retryDelay;

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder retryDelay(long retryDelay) {
            this.retryDelay = retryDelay;
            return this;
        }

        public RetryPolicy build() {
            return new RetryPolicy(this);
        }
    }
}
