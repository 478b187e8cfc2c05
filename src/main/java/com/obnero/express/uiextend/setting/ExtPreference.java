/*
 * A plain Preference carrying the same switchable dependency logic as the checkbox and list
 * variants. With reverseDependency false, an incoming disableDependent value is copied straight
 * into setEnabled, inverting the normal rule. When the flag is true, Preference's standard
 * handling runs.
 */
package com.obnero.express.uiextend.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.obnero.express.R;

public class ExtPreference extends Preference {
	public final static String TAG = "ExtPreference";
	boolean reverseDependency = false;

	public ExtPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isReverseDependency() {
		return reverseDependency;
	}

	public void setReverseDependency(boolean reverseDependency) {
		this.reverseDependency = reverseDependency;
	}

	/**
	 * Reads reverseDependency of the ExtPreference styleable, defaulting to false. The constructor
	 * does not call this, so the flag stays false unless set.
	 */
	public void setAttribute(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ExtPreference);
		boolean reverse = a.getBoolean(R.styleable.ExtPreference_reverseDependency, false);
		// The value read is logged each time this runs.
		Log.i(TAG, "reverse:" + reverse);
		setReverseDependency(reverse);
		// Returned to the system right after the read, so it must not be touched afterwards.
		a.recycle();
	}

	@Override
	public void onDependencyChanged(Preference dependencyPreference,
			boolean disableDependent) {
		if (!reverseDependency) {
			// With disableDependent true the preference becomes enabled, and the base class never
			// records a dependency change.
			setEnabled(disableDependent);
		} else {
			super.onDependencyChanged(dependencyPreference, disableDependent);
		}
	}
}
