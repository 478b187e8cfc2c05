/*
 * A vertical touch index bar: each string in a list gets one fixed-height row, and a touch or drag
 * maps its Y position to a row by dividing by the row height. The chosen string is shown in a
 * floating overlay window and passed to the listener. A call to either addAllAlertChar must come
 * before any touch, because show reads alertList, everyItemHeight and the overlay that
 * createWindow builds there. Each accepted touch restarts a two-second timer on the Handler, and
 * when it fires the overlay is hidden again.
 */
package com.obnero.express.uiextend.touchscrollbar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnero.express.R;

import java.util.ArrayList;

public class TouchScrollBar extends LinearLayout implements View.OnTouchListener {
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private OnAlertChangeListener onAlertChangeListener;
	
	/**
	 * One shared instance, so that removeCallbacks can cancel the hide that an earlier touch
	 * posted.
	 */
	private RemoveWindow mRemoveWindow = new RemoveWindow();
	/**
	 * Bound to the Looper of the thread that builds the view, so the delayed hide runs on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private ArrayList<String> alertList;
	/**
	 * Pixel height of each row, and the divisor that show uses to turn a touch Y into a list
	 * index.
	 */
	private int everyItemHeight;
	/**
	 * Last letter reported in the current gesture; null means none has been reported yet.
	 */
	private String mPrevLetter = null;
	private Context context;

	public TouchScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		this.context=context;
		setOnTouchListener(this);
		setBackgroundColor(0x11FF0000);
	}
	
	/**
	 * Existing rows are replaced, so a repeated call shows only the new list.
	 */
	public void addAllAlertChar(ArrayList<String> alertList, int everyItemHeight){
		// The row height is taken as given here, while the other overload derives it from the
		// screen height.
		this.everyItemHeight=everyItemHeight;
		this.alertList=alertList;
		this.removeAllViews();
		for(int i=0;i<alertList.size();i++){
			TextView tv=new TextView(context);
			// With vertical orientation, row i spans y from i*h to (i+1)*h, which is the layout
			// that the division in show assumes.
			this.addView(tv, new ViewGroup.LayoutParams(10, everyItemHeight));
			tv.setTextColor(0xFF000000);
			tv.setTextSize(10);
			tv.setGravity(Gravity.CENTER);
			tv.setText(alertList.get(i));
		}
		// Drops the old overlay before adding a new one, so repeated calls do not stack windows.
		removeWindowManagerAllView();
		createWindow();
	}
	public void addAllAlertChar(ArrayList<String> alertList, int screemHeight, int otherHeight){
		// Integer division, e.g. (800 - 100) / 26 = 26 px per row. An empty list gets no rows.
		this.everyItemHeight=(screemHeight-otherHeight)/Math.max(1, alertList.size());
		this.alertList=alertList;
		this.removeAllViews();
		for(int i=0;i<alertList.size();i++){
			TextView tv=new TextView(context);
			this.addView(tv, new ViewGroup.LayoutParams(10, everyItemHeight));
			tv.setTextColor(0xFF000000);
			tv.setTextSize(10);
			tv.setGravity(Gravity.CENTER);
			tv.setText(alertList.get(i));
		}
		removeWindowManagerAllView();
		createWindow();
	}
	
	private void createWindow(){
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflate=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialogText = (TextView) inflate.inflate(R.layout.list_position, null); 
		mDialogText.setVisibility(View.GONE); 
		// The overlay can't be focused or touched, so touches pass through it; it stays GONE until
		// the first touch.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, 
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, 
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, 
				PixelFormat.TRANSLUCENT); 
		mWindowManager.addView(mDialogText, lp); 
	}
	
	public void removeWindowManagerAllView(){
		// Null until createWindow has run once; mWindowManager is set in the same call, so it is
		// not null here.
		if(mDialogText!=null){
			mWindowManager.removeView(mDialogText);
	    }
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A darker tint shows that a finger is down.
			setBackgroundColor(0x55FF0000);
			show(event.getY());
			// Returning true for DOWN is what keeps the MOVE and UP events of this gesture coming
			// to this view.
			return true;
		case MotionEvent.ACTION_UP:
			setBackgroundColor(0x11FF0000);
			// The next gesture reports its first letter even when it is the same one.
			mPrevLetter = null;
			return true;
		case MotionEvent.ACTION_MOVE: 
			show(event.getY());
			return true; 
		default: 	
        }  
		return true;
	}
	
	private void show(float y){
		// For example, y = 60 with 26 px rows gives i = 2, the third row; a touch below the last
		// row gives an index past the end, which the check skips.
		int i	=(int)y/everyItemHeight;
		// A repeat of the last reported letter is skipped, so the listener fires once per change
		// within a gesture.
		// mPrevLetter is only recorded when a listener is set.
		if(i>=0 && i<alertList.size() && !alertList.get(i).equals(mPrevLetter)){
			mDialogText.setVisibility(View.VISIBLE);   
	        mDialogText.setText(alertList.get(i));   
	        if(onAlertChangeListener!=null && i<alertList.size()){
	        	onAlertChangeListener.onAlertChangeListener(alertList.get(i), i);   	
	        	mPrevLetter = alertList.get(i);   
	        }
	        // The overlay hides 2 s after the last accepted change, not 2 s after the first.
	        mHandler.removeCallbacks(mRemoveWindow);
	        mHandler.postDelayed(mRemoveWindow, 2000); 
		}
	}
	
	private void removeWindow(){
		// The view is only hidden, so the same window is reused on the next touch.
		mDialogText.setVisibility(View.GONE);   	
	}
	
	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}   
	
	public OnAlertChangeListener getOnAlertChangeListener() {
		return onAlertChangeListener;
	}

	public void setOnAlertChangeListener(OnAlertChangeListener onAlertChangeListener) {
		this.onAlertChangeListener = onAlertChangeListener;
	}


	/**
	 * Receives the string and its index in the list passed to addAllAlertChar.
	 */
	public interface OnAlertChangeListener {
		public void onAlertChangeListener(String alert, int position);
	}
}
