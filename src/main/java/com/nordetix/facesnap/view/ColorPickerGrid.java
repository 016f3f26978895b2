/*
 * Grid of colour cells that reports where the finger is instead of using normal item clicks.
 * dispatchTouchEvent hit-tests every touch against the attached children and passes the child
 * index to the registered OnGridCallback. Down and move report a move, up over a cell reports a
 * selection, and cancel or up outside every cell reports a cancellation. The dispatcher never
 * calls super and always returns true, so the children, onTouchEvent and the GridView's own
 * scrolling and click handling never see these events.
 */
package com.nordetix.facesnap.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Displays a GridView of tappable colors
 */
public class ColorPickerGrid extends GridView implements View.OnLongClickListener, AdapterView.OnItemLongClickListener {

    private OnGridCallback onGridCallback;
    private Handler handler;

    /**
     * Sixteen six-digit hex RGB strings with no leading '#', written as two groups of eight.
     */
    String[] colors = {
        "000000",
        "993300",
        "333300",
        "003300",
        "003366",
        "000080",
        "333399",
        "333333",

        "800000",
        "FF6600",
        "808000",
        "008000",
        "008080",
        "0000FF",
        "666699",
        "808080",
    };

    /**
     * Index of the last hit-test result, or -1 when no child was under the pointer.
     */
    private int childIndex;
    
    /**
     * Every which value is the position among the currently attached child views, not an adapter
     * position, and onGridColorMove fires again on every move event, even when the index has not
     * changed.
     */
    public interface OnGridCallback {
        void onGridColorSelected(int which);

        void onGridColorMove(int which);
        void onGridMoveCancelled();
    }


    public ColorPickerGrid(Context context) {
        super(context);
        // A transparent selector hides the GridView's default press highlight, since selection is
        // shown through the callback instead.
        setSelector(android.R.color.transparent);
        setGesture();
    }
    
    public ColorPickerGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelector(android.R.color.transparent);
        setGesture();
    }

    private GestureDetectorCompat mGestureDetector;


    /**
     * Scans the children in order using getHitRect, which gives each child's bounds in this view's
     * coordinates, and returns the first child that contains the point. For example, a touch at
     * (50,30) with the first child at (0,0,100,60) returns 0, and a touch in a gap between cells
     * returns -1.
     */
    private int findChild(int pointerX, int pointerY) {
        int count = getChildCount();
        View child;
        Rect rowRect = new Rect();
        for (int index = 0; index < count; ++index) {
            child = getChildAt(index);
            child.getHitRect(rowRect);
            if (rowRect.contains(pointerX, pointerY))
                return index;
        }
        return -1;
    }

    private void setGesture() {
        mGestureDetector = new GestureDetectorCompat(this.getContext(), new MySimpleOnGestureListener());
    }

    class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			   return super.onSingleTapConfirmed(e);

		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return super.onSingleTapUp(e);
		}
    	
    	
    }

    public final void attachHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnGridCallback(OnGridCallback callback) {
        this.onGridCallback = callback;
    }

    /**
     * Returning true consumes the long press so no further long-click handling runs.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    	
        return (true);
    }

    
    @Override
	public boolean onLongClick(View view) {
        return (true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Without a callback the event is still consumed, so the grid stays inert rather than
		// falling back to GridView behaviour.
		if (onGridCallback!=null){
			final int x=(int) ev.getX(),y=(int)ev.getY();
			switch (ev.getActionMasked()){
			case MotionEvent.ACTION_DOWN:{

	             // The cell under the finger is reported from first contact, so the preview
	             // follows the finger before any movement.
	             childIndex=findChild(x,y);
	             if (childIndex>=0){
	            	 onGridCallback.onGridColorMove(childIndex);
	             }
				}break;
			case MotionEvent.ACTION_MOVE:{
					
					
				 childIndex=findChild(x,y);
				 if (childIndex>=0){
	            	 onGridCallback.onGridColorMove(childIndex);
				 }
	           }break;	
			case MotionEvent.ACTION_CANCEL:{
				// The index is recomputed, but a cancel is reported regardless of where the
				// pointer is.
				childIndex=findChild(x, y);
				onGridCallback.onGridMoveCancelled();
				break;
			}	
			case MotionEvent.ACTION_UP:{
				 childIndex=findChild(x,y);
				 // Lifting outside every cell, for example in a gap between cells, counts as a
				 // cancel rather than a selection. Other actions, such as a second pointer going
				 // down, fall through with no callback.
				 if (childIndex<0){
	            	 onGridCallback.onGridMoveCancelled();
				 }else{
					 onGridCallback.onGridColorSelected(childIndex);
				 }
				
				
			  }break;
	         }

			 return true;
		}else{
			return true;
		}


	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	
	
}
