/*
 * Provides two private factories that build a java.util.concurrent.CancellationException carrying
 * a cause, plus an empty public method. Both factories are private, so only this class can call
 * them.
 */
package coroutines;

import java.util.concurrent.CancellationException;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class CancellationExceptionsKt {

    @SinceKotlin(
            version = "1.4"
    )
    @InlineOnly
    private static final CancellationException createCancellationException(String message, Throwable cause) {
        CancellationException exception = new CancellationException(message);
        // CancellationException has no message-and-cause constructor, so the cause is attached
        // afterwards. A new instance has no cause yet, so initCause succeeds.
        exception.initCause(cause);
        return exception;
    }

    @SinceKotlin(
            version = "1.4"
    )
    @InlineOnly
    private static final CancellationException createCancellationExceptionFromCause(Throwable cause) {
        // With a null cause the message is also null. Otherwise it is the cause's toString, so
        // IOException("x") gives the message "java.io.IOException: x".
        String message = cause != null ? cause.toString() : null;
        CancellationException exception = new CancellationException(message);
        exception.initCause(cause);
        return exception;
    }

    @SinceKotlin(
            version = "1.4"
    )
    public static void markStableApi() {
    }
}
