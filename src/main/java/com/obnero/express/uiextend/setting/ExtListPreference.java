/*
 * A ListPreference with the same switchable dependency handling as the checkbox variant. While
 * reverseDependency is false, the preference's enabled state follows disableDependent directly,
 * which inverts the usual platform behaviour. Setting the flag to true hands the decision back to
 * ListPreference.
 */
package com.obnero.express.uiextend.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.obnero.express.R;

public class ExtListPreference extends ListPreference {
	public final static String TAG = "ExtPreference";
	boolean reverseDependency = false;

	public ExtListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isReverseDependency() {
		return reverseDependency;
	}

	public void setReverseDependency(boolean reverseDependency) {
		this.reverseDependency = reverseDependency;
	}

	/**
	 * Reads reverseDependency of the ExtPreference styleable, defaulting to false. Nothing in the
	 * constructor calls this, so it must be invoked explicitly.
	 */
	public void setAttribute(Context context, AttributeSet attrs) {

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ExtPreference);
		boolean reverse = a.getBoolean(R.styleable.ExtPreference_reverseDependency, false);
		// Each call logs the flag it read.
		Log.i(TAG, "reverse:" + reverse);
		setReverseDependency(reverse);
		// The TypedArray is released immediately after reading the one attribute it is needed for.
		a.recycle();
	}

	@Override
	public void onDependencyChanged(Preference dependencyPreference,
			boolean disableDependent) {
		if (!reverseDependency) {
			// With disableDependent false this calls setEnabled(false), so the list is disabled
			// while its dependency is in the enabling state.
			setEnabled(disableDependent);
		} else {
			super.onDependencyChanged(dependencyPreference, disableDependent);
		}
	}
}
