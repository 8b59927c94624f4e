// Stand-in for Play in-app review, which no registry here serves: a review request never succeeds.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    /** With no Play Store here, every request fails. */
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                // The task has already failed when returned, while Play's task completes later.
                return new Task<>(null, new IllegalStateException("The Play Store is not available."));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new Task<>(null, new IllegalStateException("The Play Store is not available."));
            }
        };
    }
}
