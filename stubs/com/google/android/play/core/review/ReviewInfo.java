// Stand-in for Play in-app review, which no registry here serves: a review request never succeeds.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
