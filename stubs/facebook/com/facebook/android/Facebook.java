/*
 * Stand-in for the Facebook SDK's session class, which no registry here serves. Facebook is a
 * sign-in service, so this is a plain stand-in: login is granted at once, and the posts made
 * through the feed dialog are kept in memory, where request() reads and deletes them.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Facebook {

    /** How long a granted token lasts. */
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private final String appId;
    private String accessToken = null;
    private long accessExpires = 0;
    private final Map<String, JSONObject> posts = new HashMap<String, JSONObject>();
    private int lastPostId = 0;

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }

    public Facebook(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public void setAccessExpires(long time) {
        accessExpires = time;
    }

    /** A token that has not expired; an expiry of 0 never expires. */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /** Stands in for the login dialog: the user approves at once. */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = appId + "|" + UUID.randomUUID();
        accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_MILLIS / 1000));
        listener.onComplete(values);
    }

    /** Login completes inside authorize, so there is no activity result to take. */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }

    /** Stands in for the feed dialog: the post is published as given, and its id handed back. */
    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        if (!isSessionValid()) {
            listener.onFacebookError(new FacebookError("An active access token must be used"));
            return;
        }
        try {
            JSONObject post = new JSONObject();
            String postId;
            synchronized (posts) {
                postId = String.valueOf(++lastPostId);
                post.put("id", postId);
                String message = parameters.getString("message");
                post.put("message", message == null ? "" : message);
                post.put("attachment", new JSONObject(parameters.getString("attachment")));
                posts.put(postId, post);
            }
            Bundle values = new Bundle();
            values.putString("post_id", postId);
            listener.onComplete(values);
        } catch (JSONException e) {
            listener.onError(new DialogError(e.getMessage()));
        }
    }

    /** GET answers the post as JSON; DELETE removes it and answers "true", or "false" when none. */
    public String request(String graphPath, Bundle parameters, String httpMethod) {
        synchronized (posts) {
            if ("DELETE".equals(httpMethod)) {
                return String.valueOf(posts.remove(graphPath) != null);
            }
            JSONObject post = posts.get(graphPath);
            if (post == null) {
                return "{\"error\":{\"type\":\"GraphMethodException\",\"message\":\"Unsupported get request.\"}}";
            }
            return post.toString();
        }
    }
}
