package cz.garrimex.sazkamobil.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.b;
import com.google.android.play.core.review.c;

import f.b.a.c.a.d.e_2;

import i.c0.c.i_2;

import java.util.LinkedHashMap;

public final class ReviewActivity extends Activity {

    private b reviewManager;

    public ReviewActivity() {
        new LinkedHashMap<>();
    }

    /**
     * Asks the user for a review. If the review flow cannot be requested,
     * the store page of the app is opened instead.
     */
    public final void requestReview() {
        Log.d("ReviewActivity", "Requesting Review flow.");
        b bVar = this.reviewManager;
        if (bVar == null) {
            i_2.s("mReviewManager");
            throw null;
        }
        e_2 request = bVar.b();
        i_2.e(request, "mReviewManager.requestReviewFlow()");
        request.a(task -> onReviewRequestComplete(this, task));
    }

    private static final void onReviewRequestComplete(ReviewActivity reviewActivity, e_2 task) {
        i_2.f(reviewActivity, "this$0");
        i_2.f(task, "task");
        if (task.g()) {
            Log.d("ReviewActivity", "Review Flow request succeeded.");

            ReviewInfo reviewInfo = (ReviewInfo) task.e();
            i_2.e(reviewInfo, "task.result");
            reviewActivity.launchReviewFlow(reviewInfo);
        } else {
            Log.d("ReviewActivity", "Review Flow request failed. Finishing.");
            Exception exception = task.d();
            if (exception != null) {
                exception.printStackTrace();
            }
            reviewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=cz.garrimex.sazkamobil")));
            reviewActivity.finish();
        }
    }

    private final void launchReviewFlow(ReviewInfo reviewInfo) {
        Log.d("ReviewActivity", "Launching review flow.");
        b bVar = this.reviewManager;
        if (bVar != null) {
            e_2 launchReviewFlow = bVar.a(this, reviewInfo);
            i_2.e(launchReviewFlow, "mReviewManager.launchReviewFlow(this, reviewInfo)");
            launchReviewFlow.a(task -> onReviewFlowFinished(this, task));
            return;
        }
        i_2.s("mReviewManager");
        throw null;
    }

    private static final void onReviewFlowFinished(ReviewActivity reviewActivity, e_2 task) {
        i_2.f(reviewActivity, "this$0");
        i_2.f(task, "<anonymous parameter 0>");
        Log.d("ReviewActivity", "Review flow finished. Finishing Activity.");
        reviewActivity.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("ReviewActivity", "Review Activity started.");
        b review = c.a(this);
        i_2.e(review, "create(this)");
        this.reviewManager = review;
        requestReview();
    }
}
