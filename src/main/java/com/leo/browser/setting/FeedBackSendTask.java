/*
 * Uploads every row of the local feedback table, one UTF-8 form POST per row carrying content,
 * email, submit date and a device header. Each row is deleted once the server answers 200 with a
 * JSON code of 0. The task shares retryCount, executor and retryTask with its FeedBackSender. Each
 * run counts one attempt, and a failed run queues retryTask again on the same single-thread
 * executor while the count is below 3.
 */
package com.leo.browser.setting;

import android.database.Cursor;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.leo.browser.database.BrowserDatabase;
import com.leo.browser.sdk.Statistics;

final class FeedBackSendTask implements Runnable {
    final FeedBackSender owner;

     FeedBackSendTask(FeedBackSender sender) {
        this.owner = sender;
    }

    @Override
    public final void run() {
        // Counted before any work, so the check at the end includes this attempt. Starting from 0
        // via scheduleRetry, the runs see 1, 2 and 3, and a failure at 3 stops the chain.
        ++this.owner.retryCount;

        // Starts true, so an empty table or a null cursor counts as success and ends the chain.
        boolean success = true;

        BrowserDatabase db = BrowserDatabase.getInstance();

        Cursor cursor = db.queryRows("feedback", null, null, null, null, null, null);
        if(cursor != null && cursor.moveToFirst()) {
            try {
                // A missing column throws here, and the catch below turns that into a failed
                // attempt.
                int idIndex = cursor.getColumnIndexOrThrow(BaseColumns._ID);
                int contentIndex = cursor.getColumnIndexOrThrow("content");
                int emailIndex = cursor.getColumnIndexOrThrow("email");
                int dateIndex = cursor.getColumnIndexOrThrow("submit_date");

                long id;
                // One request object and one client serve every row; setEntity replaces the body for
                // each row.
                HttpPost request = new HttpPost("https://api.stats.example/browser/feedback");
                DefaultHttpClient client = new DefaultHttpClient();
                do {
                    id = cursor.getLong(idIndex);
                    List nameValuePairs = new ArrayList();
                    nameValuePairs.add(new BasicNameValuePair("content", cursor.getString(contentIndex)));
                    nameValuePairs.add(new BasicNameValuePair("email", cursor.getString(emailIndex)));
                    nameValuePairs.add(new BasicNameValuePair("submit_date", cursor.getString(dateIndex)));

                    request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    request.setHeader("device", Statistics.getDeviceId());

                    HttpResponse response = client.execute(request);
                    // A non-200 status or a non-zero code stops at this row. Rows sent before it
                    // are already deleted, while this row and later ones remain for the next
                    // attempt, which queries the table again.
                    if(response.getStatusLine().getStatusCode() != 200) {
                        success = false;
                        break;
                    }

                    String json = EntityUtils.toString(response.getEntity());
                    // getInt throws JSONException when the body has no int "code", and the catch
                    // treats that as a failure.
                    JSONObject result = new JSONObject(json);
                    if(result.getInt("code") != 0) {
                        success = false;
                        break;
                    }

                    // Deletes the row by _ID right after its own success, so a later attempt does
                    // not resend a row that was accepted.
                    BrowserDatabase.getInstance().deleteRows("feedback", BaseColumns._ID + "=" + id, null);
                }
                while (cursor.moveToNext());
                client.getConnectionManager().shutdown();

            } catch(Exception e) {
                success = false;
            }
        }

        if(cursor != null) {
            cursor.close();
        }

        if(success) {
            // Resetting to -1 lets FeedBackSender.scheduleRetry start a new chain.
            this.owner.retryCount = -1;
        }
        else if(this.owner.retryCount < 3) {
            // Returns early and leaves the database open for the queued attempt; close runs only
            // after success or after the last attempt.
            this.owner.executor.execute(this.owner.retryTask);

            return;
        }

        db.close();
    }
}
