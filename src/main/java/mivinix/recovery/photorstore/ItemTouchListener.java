/*
 * Turns a tap on a RecyclerView into an item click. The gesture detector decides whether the event
 * stream is a single tap, and the intercept callback finds the child under the finger. It then
 * passes that child and its adapter position to the listener.
 */
package mivinix.recovery.photorstore;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a RecyclerView item with the tapped view and its adapter position.
 */
public class ItemTouchListener implements RecyclerView.OnItemTouchListener {
    public interface OnItemClickListener {
        void onItemClick( View view, int position );
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public ItemTouchListener( Context context, OnItemClickListener listener ) {
        this.listener = listener;
        gestureDetector = new GestureDetector( context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp( MotionEvent e ) {
                // Returning true here means that only the up event that ends a single tap makes
                // gestureDetector.onTouchEvent return true. The down event goes to onDown, which
                // returns false, so it is not intercepted.
                return true;
            }
        } );
    }

    @Override
    public boolean onInterceptTouchEvent( RecyclerView view, MotionEvent e ) {
        View child = view.findChildViewUnder( e.getX(), e.getY() );
        if ( child != null && gestureDetector.onTouchEvent( e ) ) {
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a child whose item
            // is being removed, and the listener receives that value as is.
            listener.onItemClick( child, view.getChildAdapterPosition( child ) );
            // Intercepting the up event makes the RecyclerView send the child a cancel instead, so
            // the child's own click handling does not fire as well.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent( RecyclerView view, MotionEvent motionEvent ) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent( boolean disallowIntercept ) {
    }
}
