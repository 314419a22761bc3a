// Stand-in for the suspending extensions of com.google.android.play:review-ktx (not served by the
// registry) that the app calls. Own code over the served base API (com.google.android.play:review):
// requestReview() awaits requestReviewFlow(), launchReview() awaits launchReviewFlow().
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.tasks.await

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo).await()
}
