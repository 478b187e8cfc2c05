/*
 * A CheckBoxPreference whose response to its dependency depends on reverseDependency. With the
 * default false, onDependencyChanged calls setEnabled(disableDependent), so this preference is
 * enabled exactly when the dependency asks dependents to be disabled. When the flag is true, the
 * superclass handling applies. The flag changes only through setReverseDependency or setAttribute.
 */
package com.obnero.express.uiextend.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.obnero.express.R;

public class ExtCheckBoxPreference extends CheckBoxPreference {
	public final static String TAG = "ExtPreference";
	boolean reverseDependency = false;

	public ExtCheckBoxPreference(Context context, AttributeSet attrs) {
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
	 * does not call this, so the flag stays false unless a caller does.
	 */
	public void setAttribute(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ExtPreference);
		boolean reverse = a.getBoolean(R.styleable.ExtPreference_reverseDependency, false);
		// Logs the value read on every call under the shared "ExtPreference" tag.
		Log.i(TAG, "reverse:" + reverse);
		setReverseDependency(reverse);
		// Recycled after the single read; the array must not be used after this.
		a.recycle();
	}

	@Override
	public void onDependencyChanged(Preference dependencyPreference,
			boolean disableDependent) {
		if (!reverseDependency) {
			// For example, disableDependent true leads to setEnabled(true); super is skipped, so
			// the platform's own dependency state is left untouched.
			setEnabled(disableDependent);
		} else {
			super.onDependencyChanged(dependencyPreference, disableDependent);
		}
	}
}
