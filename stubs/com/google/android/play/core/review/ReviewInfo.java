// Stand-in for Play in-app review (com.google.android.play.core.review.ReviewInfo): token for one review flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    public ReviewInfo() {}
}
