/*
 * Singleton that runs feedback work on one single-thread executor, so submissions and retries
 * execute one at a time in queue order. retryCount is shared with FeedBackSendTask, and -1 means
 * no retry chain is running.
 */
package com.leo.browser.setting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FeedBackSender {

    private static FeedBackSender instance;
     int retryCount = -1;
     final ExecutorService executor = Executors.newSingleThreadExecutor();
     Runnable retryTask = new FeedBackSendTask(this);

    private FeedBackSender() {
        super();
    }

    public static synchronized FeedBackSender getInstance() {
        if(instance == null) {
            instance = new FeedBackSender();
        }

        return instance;
    }

    public final void sendFeedback(String email, String content) {
        retryCount = 3;
        executor.execute(new FeedbackSubmitter(this, email, content));
    }

     public final void scheduleRetry() {
        // Only an idle sender, with a negative count, starts a chain. Setting 0 before queuing
        // makes further calls do nothing until the chain finishes.
        if(retryCount < 0) {
            retryCount = 0;
            executor.execute(retryTask);
        }
    }
}
