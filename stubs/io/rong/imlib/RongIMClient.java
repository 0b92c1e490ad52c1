// Stand-in for RongCloud IM kit 2.x (io.rong, not served by any registry): only the members this app calls.
package io.rong.imlib;

/** The hosted IM connection is not reachable here; this holds the callback types and a no-op listener setter. */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN("unknown");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface TypingStatusListener {
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
    }
}
