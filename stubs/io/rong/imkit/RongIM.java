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
 * when it has none). A private chat opens through an intent to the app's own ConversationActivity.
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
            callback.onTokenIncorrect();
            return INSTANCE;
        }
        currentUserId = token.substring(token.lastIndexOf(':') + 1);
        callback.onSuccess(currentUserId);
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /** Starts ACTION_VIEW rong://<package>/conversation/private?targetId=<id>&title=<title>. */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Does nothing: no screen of the app answers a rong://<package>/conversationlist intent (the app
     * shows its list in ConversationListFragment).
     */
    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
    }
}
