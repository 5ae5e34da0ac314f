/*
 * Background task that posts the rating feedback form to a server and reacts on the UI thread.
 * onPreExecute shows the activity's progress dialog. doInBackground builds and sends the form in
 * postFeedback, with device details packed into a JSON "remarks" field by buildDeviceInfo, and
 * onPostExecute passes the server's success flag to handleResult. When outer.feedbackSent is true,
 * both the dialog and the result handling are skipped. A success clears the stored draft and
 * finishes the activity, while a failure saves the draft through the activity.
 */
package com.dorsario.privacyace.component.rating;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dorsario.privacyace.component.analytics.ActivationManager;
import com.dorsario.privacyace.component.analytics.ChannelConfig;
import com.dorsario.privacyace.pref.PrefsHelper;
import com.dorsario.privacyace.util.DeviceInfo;
import com.dorsario.privacyace.util.DialogUtils;
import com.dorsario.privacyace.util.HttpClientUtil;
import com.dorsario.privacyace.util.ToastUtils;
import com.justlock.applock.security.privacy.fingerprint.free.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendFeedbackTask extends AsyncTask<Void, Void, Boolean> {
    final RatingActivity outer;
    private final Activity activity;

    public SendFeedbackTask(RatingActivity outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... unused) {
        boolean responseCode = false;
        try {
            // Any exception, from package lookup, the network or reply parsing, is swallowed and
            // reported as false.
            responseCode = postFeedback(outer.activityContext, "http://api.example/feedbacks/send");
        } catch (Exception e) {
        }
        return responseCode;
    }

    @Override
    protected void onPostExecute(Boolean param) {
        handleResult(param);
    }

    protected void handleResult(Boolean result) {
        // Nothing is shown or saved when feedbackSent is set, even if the send failed.
        if (!outer.feedbackSent) {
            DialogUtils.dismissDialog(outer.progressDialog, activity);
            outer.progressDialog = null;
            // A finishing activity gets no toast, draft change or finish call; the progress dialog
            // has still been dismissed above.
            if (activity == null || !activity.isFinishing()) {
                if (result) {
                    // Success empties the stored draft so the next visit starts with blank input.
                    PrefsHelper.putString(
                            activity,
                            "pref_rating_content", "");
                    PrefsHelper.putBoolean(activity, "pred_feedback_has_no_reply_messages", true);
                    ToastUtils.showToastResId(outer.activityContext, R.string.bx);
                    outer.finish();

                } else {
                    outer.saveDraft();
                }
            }
        }
    }
    @Override
    protected void onPreExecute() {
        if(!outer.feedbackSent){
            outer.initTitleBar();
        }
    }

    private Boolean postFeedback(Context context, String url) throws Exception {
        JSONObject deviceInfo = buildDeviceInfo(context);
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        // Falls back to 0 when no package info is returned.
        int appVersionCode = 0;
        if (packageInfo != null) {
            appVersionCode = packageInfo.versionCode;
        }

        HttpClientUtil httpClient = new HttpClientUtil(context);

        List<NameValuePair> httpNameValuePairList = new ArrayList<>();

        httpNameValuePairList.add(new BasicNameValuePair("userId", ActivationManager.getUserId(context)));
        // Sends the raw input without trimming, although the send button was enabled from the
        // trimmed text.
        httpNameValuePairList.add(new BasicNameValuePair("content", outer.contentInput.getText().toString()));
        httpNameValuePairList.add(new BasicNameValuePair("pid", ChannelConfig.getProductId(context)));
        httpNameValuePairList.add(new BasicNameValuePair("channel", ChannelConfig.getChannelId(context)));
        httpNameValuePairList.add(new BasicNameValuePair("verNum", String.valueOf(appVersionCode)));
        httpNameValuePairList.add(new BasicNameValuePair("title", "rating"));
        httpNameValuePairList.add(new BasicNameValuePair("phoneModel", DeviceInfo.getManufacturer(context) + "_" +  DeviceInfo.getModel(context)));
        httpNameValuePairList.add(new BasicNameValuePair("osVersion", DeviceInfo.getOsVersion(context)));
        httpNameValuePairList.add(new BasicNameValuePair("remarks", deviceInfo.toString()));
        // String.valueOf on the float gives text such as "4.0" for a four-star rating.
        httpNameValuePairList.add(new BasicNameValuePair("rating", String.valueOf(outer.rating)));

        String promoMessage = httpClient.post(url, httpNameValuePairList, true, null);

        /*
         * parse the server reply
         */
        if (!TextUtils.isEmpty(promoMessage)) {
            // A reply that is not valid JSON throws here, and doInBackground turns that into
            // false; JSON without a usable "success" value also yields false.
            JSONObject jsonReply = new JSONObject(promoMessage);
            return jsonReply.optBoolean("success", false);
        }

        // An empty or null reply counts as a failed send.
        return false;
    }

    private JSONObject buildDeviceInfo(Context context) {
        // Uses the application context for every device and package lookup below.
        context = context.getApplicationContext();
        JSONObject info = new JSONObject();

        try {
            JSONObject device = new JSONObject();
            putIfNotNull(device, "deviceId", DeviceInfo.getDeviceId2(context));
            putIfNotNull(device, "androidVersion", DeviceInfo.getOsVersion(context));
            putIfNotNull(device, "model", DeviceInfo.getModel(context));
            putIfNotNull(device, "manufacturer", DeviceInfo.getManufacturer(context));
            putIfNotNull(device, "resolution", DeviceInfo.getScreenResolution(context));

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // String.valueOf turns a null versionName into the text "null" rather than leaving the
            // key out.
            String appVersionName = packageInfo != null ? String.valueOf(packageInfo.versionName) : null;
            putIfNotNull(info, "appVersionName", appVersionName);
            putIfNotNull(info, "androidVersionCode", String.valueOf(Build.VERSION.SDK_INT));

            putIfNotNull(info, "device", device);
            // subModel is included only when the intent supplied one, as a single-element JSON
            // array.
            if (!TextUtils.isEmpty(outer.subModel)) {
                JSONArray subModel = new JSONArray();
                subModel.put(outer.subModel);
                putIfNotNull(info, "subModel", subModel);
            }
        } catch (Exception e) {
            // A failure here is logged, and the fields already added are still returned, so the
            // request goes out with partial remarks.
            Log.e("AppLocker.Feedback", "Failed", e);
        }
        return info;
    }
    private void putIfNotNull(JSONObject jsonObject, String name, Object value) throws  JSONException{
        // Null values are left out, so the key is absent instead of holding JSON null.
        if(value != null) {
            jsonObject.put(name, value);
        }
    }
}
