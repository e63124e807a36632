/*
 * Activity that only runs the in-app review flow and then closes. onCreate creates the
 * ReviewManager and at once requests review info. If that request succeeds, the review flow is
 * launched and the activity finishes when the flow completes. If it fails, the app's store listing
 * is opened and the activity finishes at once. The manager field must be assigned before
 * requestReview or launchReviewFlow runs, or they throw.
 */
package cz.garrimex.sazkamobil.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewActivity extends Activity {

    private ReviewManager reviewManager;

    /**
     * Asks the user for a review. If the review flow cannot be requested,
     * the store page of the app is opened instead.
     */
    public final void requestReview() {
        Log.d("ReviewActivity", "Requesting Review flow.");
        ReviewManager manager = this.reviewManager;
        if (manager == null) {
            // This lateinit check is reached only if requestReview runs before onCreate assigns
            // the manager. The helper always throws, so the following throw null is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("mReviewManager");
            throw null;
        }
        Task<ReviewInfo> request = manager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(request, "mReviewManager.requestReviewFlow()");
        // The listener runs when the request task finishes, whether it succeeded or not.
        request.addOnCompleteListener(task -> onReviewRequestComplete(this, task));
    }

    private static final void onReviewRequestComplete(ReviewActivity reviewActivity, Task<ReviewInfo> task) {
        Intrinsics.checkNotNullParameter(reviewActivity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            Log.d("ReviewActivity", "Review Flow request succeeded.");

            ReviewInfo reviewInfo = task.getResult();
            Intrinsics.checkNotNullExpressionValue(reviewInfo, "task.result");
            reviewActivity.launchReviewFlow(reviewInfo);
        } else {
            Log.d("ReviewActivity", "Review Flow request failed. Finishing.");
            Exception exception = task.getException();
            if (exception != null) {
                exception.printStackTrace();
            }
            // Fallback: a market details view intent for this package lets the user rate the app
            // in the store, and the activity then closes.
            reviewActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=cz.garrimex.sazkamobil")));
            reviewActivity.finish();
        }
    }

    private final void launchReviewFlow(ReviewInfo reviewInfo) {
        Log.d("ReviewActivity", "Launching review flow.");
        ReviewManager manager = this.reviewManager;
        if (manager != null) {
            Task<Void> launchReviewFlow = manager.launchReviewFlow(this, reviewInfo);
            Intrinsics.checkNotNullExpressionValue(launchReviewFlow, "mReviewManager.launchReviewFlow(this, reviewInfo)");
            // Finishing waits for the flow to complete. The task result is not checked, so success
            // and failure end the same way.
            launchReviewFlow.addOnCompleteListener(task -> onReviewFlowFinished(this, task));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mReviewManager");
        throw null;
    }

    private static final void onReviewFlowFinished(ReviewActivity reviewActivity, Task<Void> task) {
        Intrinsics.checkNotNullParameter(reviewActivity, "this$0");
        Intrinsics.checkNotNullParameter(task, "<anonymous parameter 0>");
        Log.d("ReviewActivity", "Review flow finished. Finishing Activity.");
        reviewActivity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("ReviewActivity", "Review Activity started.");
        // Assigned here so that requestReview, called on the next lines, can use it.
        ReviewManager review = ReviewManagerFactory.create(this);
        Intrinsics.checkNotNullExpressionValue(review, "create(this)");
        this.reviewManager = review;
        requestReview();
    }
}
