/*
 * Stores one feedback row (email, content and the current time in milliseconds as a string) in the
 * feedback table, run as a Runnable.
 */
package com.leo.browser.setting;

import android.content.ContentValues;

import com.leo.browser.database.BrowserDatabase;

final class FeedbackSubmitter implements Runnable {
    final FeedBackSender owner;
    final String         email;
    final String content;

    FeedbackSubmitter(FeedBackSender owner, String email, String content) {
        this.owner = owner;
        this.email = email;
        this.content = content;
    }

    public final void run() {
        boolean inserted = false;
        try {
            ContentValues values = new ContentValues();
            values.put("email", this.email);
            values.put("content", this.content);
            values.put("submit_date", Long.toString(System.currentTimeMillis()));
            // An insert result above -1 counts as success, and only then are the owner's
            // retryCount set to -1 and scheduleRetry called; a failed insert or any Exception
            // returns without calling it.
            if (BrowserDatabase.getInstance().insertRow("feedback", "_id", values) > -1) {
                this.owner.retryCount = -1;
                inserted = true;
            }
            if (!inserted) {
                return;
            }
        } catch (Exception e) {
            return;
        } catch (Throwable th) {
            throw th;
        }
        this.owner.scheduleRetry();
    }
}
