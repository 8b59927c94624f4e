// Stand-in for Play in-app review, which no registry here serves: a review request never succeeds.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
