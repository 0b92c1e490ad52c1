// Stand-in for RongCloud IM kit 2.x (io.rong, not served by any registry): only the members this app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;

import java.util.Map;

/**
 * Local stand-in for the IM kit. connect() answers at once on the caller's thread: an empty token is
 * "incorrect"; otherwise the user id is the part of the token after its last ':' (the whole token
 * when it has none). Conversations open through intents to the app's own screens.
 */
public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static String currentUserId;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return INSTANCE;
        }
        currentUserId = token.substring(token.lastIndexOf(':') + 1);
        if (callback != null) {
            callback.onSuccess(currentUserId);
        }
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void logout() {
        currentUserId = null;
    }

    /** Starts ACTION_VIEW rong://<package>/conversation/private?targetId=<id>&title=<title>. */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .build();
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Starts ACTION_VIEW rong://<package>/conversationlist?<type>=<aggregated>... when an activity
     * of the app answers it; does nothing otherwise (the app shows its list in ConversationListFragment).
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        if (supportedConversation != null) {
            for (Map.Entry<String, Boolean> entry : supportedConversation.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            start(context, intent);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
