/*
 * Stand-in for the Facebook SDK's session and dialog class. Facebook sign-in and posting are a
 * service that is not rebuilt here: authorize grants a local session and dialog writes the post it
 * would publish to the log. Only the members that ShareOnFacebook calls are present.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);
        void onFacebookError(FacebookError e);
        void onError(DialogError e);
        void onCancel();
    }

    private static final long SESSION_LENGTH = 60L * 60L * 1000L;

    private final String appId;
    private String accessToken;
    private long accessExpires;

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

    /** A token is present and its expiry, in ms, is 0 (never) or still ahead. */
    public boolean isSessionValid() {
        return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    /**
     * Unlike the SDK, which sends the user through a login screen and reports back later, this
     * ignores activity and permissions and calls onComplete before returning, with a random token
     * valid for one hour.
     */
    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        accessToken = UUID.randomUUID().toString();
        accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
        Bundle values = new Bundle();
        values.putString("access_token", accessToken);
        listener.onComplete(values);
    }

    public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
        Log.i("Facebook", appId + " " + action + ": message=" + parameters.getString("message")
                + " attachment=" + parameters.getString("attachment"));
        Bundle values = new Bundle();
        values.putString("post_id", UUID.randomUUID().toString());
        listener.onComplete(values);
    }
}
