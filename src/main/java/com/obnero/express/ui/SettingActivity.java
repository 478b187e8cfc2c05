/*
 * Shows the settings screen from R.xml.preferences and keeps SettingHelper's static fields in step
 * with each change. initView finds the six preferences by SettingHelper's key constants, registers
 * this activity as change listener on each, and loads three pairs of string arrays in which a hide
 * array holds the stored values and its show array the labels at the same index.
 * onPreferenceChange maps the new stored value to its label to build the summary and copies the
 * parsed value into the matching SettingHelper field, while the preference framework itself writes
 * the value to storage.
 */
package com.obnero.express.ui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

import com.obnero.express.R;
import com.obnero.express.uiextend.setting.ExtListPreference;

public class SettingActivity extends PreferenceActivity implements OnPreferenceChangeListener {

	private CheckBoxPreference inPhasehData;
	private ListPreference attentionTimeSpace;
	private ListPreference expressSinglePeriodOfValidity;
	private ExtListPreference inPhasehTimeSpace;
	private ListPreference saveDatas;
	private CheckBoxPreference backgroundDataUpdate;
	private String[] showTineRanges;
	private String[] hideTineRanges;
	private String[] showTimeAvailabilitys;
	private String[] hideTimeAvailabilitys;
	private String[] showDataDeletePoints;
	private String[] hideDataDeletePoints;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		initView();
	}

	private void initView() {
		// Each cast assumes the preference type declared in the XML for that key;
		// in_phaseh_time_space must be an ExtListPreference.
		inPhasehData = (CheckBoxPreference) findPreference(SettingHelper.IN_PHASEH_DATA_KEY);
		inPhasehData.setOnPreferenceChangeListener(this);
		attentionTimeSpace = (ListPreference) findPreference(SettingHelper.ATTENTION_TIME_SPACE_KEY);
		attentionTimeSpace.setOnPreferenceChangeListener(this);
		expressSinglePeriodOfValidity = (ListPreference) findPreference(SettingHelper.EXPRESS_SINGLE_PERIOD_OF_VALIDITY_KEY);
		expressSinglePeriodOfValidity.setOnPreferenceChangeListener(this);
		inPhasehTimeSpace = (ExtListPreference) findPreference(SettingHelper.IN_PHASEH_TIME_SPACE_KEY);
		inPhasehTimeSpace.setOnPreferenceChangeListener(this);
		saveDatas = (ListPreference) findPreference(SettingHelper.SAVE_DATAS_KEY);
		saveDatas.setOnPreferenceChangeListener(this);
		backgroundDataUpdate = (CheckBoxPreference) findPreference(SettingHelper.BACKGROUND_DATA_UPDATE_KEY);
		backgroundDataUpdate.setOnPreferenceChangeListener(this);
		
		// Each show array must follow its hide array in order and be at least as long, because an
		// index found in the hide array is used directly in the show array; a shorter show array
		// throws ArrayIndexOutOfBoundsException.
		showTineRanges = this.getResources().getStringArray(R.array.show_hour_value);
		hideTineRanges = this.getResources().getStringArray(R.array.hide_hour_value);
		showTimeAvailabilitys = this.getResources().getStringArray(R.array.show_date_availability_value);
		hideTimeAvailabilitys = this.getResources().getStringArray(R.array.hide_date_availability_value);
		showDataDeletePoints = this.getResources().getStringArray(R.array.show_delete_point);
		hideDataDeletePoints = this.getResources().getStringArray(R.array.hide_delete_point);
	}

	/**
	 * Returning true lets the preference store newValue. For the two checkboxes, summary stays
	 * null and their summary is cleared; background_data_update keeps showing its summaryOn and
	 * summaryOff text, which this does not clear.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String summary = null;
		int index = 0;
		// Each list branch looks up the value's index in its hide array, formats the label at that
		// index into the summary and parses the value into SettingHelper. For example, if newValue
		// equals the third entry of hide_hour_value, index is 2 and the summary uses the third
		// entry of show_hour_value.
		if(attentionTimeSpace.equals(preference))
		{
			index = this.getIndex(hideTineRanges,newValue);
			summary = String.format(this.getResources().getString(R.string.attention_time_space),showTineRanges[index]);
			// Integer.parseInt throws NumberFormatException unless the stored value is a decimal
			// integer string, so every entry of the hide arrays must be one.
			SettingHelper.AUTO_SLOT_TIME_SPACE = Integer.parseInt(String.valueOf(newValue));
		}else if(expressSinglePeriodOfValidity.equals(preference)){
			index = this.getIndex(hideTimeAvailabilitys,newValue);
			summary = String.format(this.getResources().getString(R.string.express_period_of_validity),showTimeAvailabilitys[index]);
			SettingHelper.DATA_SLOT_PERIOD_OF_VALIDITY = Integer.parseInt(String.valueOf(newValue));
		}else if(saveDatas.equals(preference)){
			index = this.getIndex(hideDataDeletePoints,newValue);
			summary = showDataDeletePoints[index];
			SettingHelper.DATA_SLOT_DELETE_POINT = Integer.parseInt(String.valueOf(newValue));
		}else if(inPhasehTimeSpace.equals(preference)){
			// Shares the hour arrays with attention_time_space, so the same labels apply to both.
			index = this.getIndex(hideTineRanges,newValue);
			summary = String.format(this.getResources().getString(R.string.alert_time_range),showTineRanges[index]);
			SettingHelper.ALERT_TIME_RANGE = Integer.parseInt(String.valueOf(newValue));
		}else if(inPhasehData.equals(preference)){
			// the new state is not stored yet when this is called
			SettingHelper.IS_AUTO_REFUSH = Boolean.TRUE.equals(newValue);
		}else if(backgroundDataUpdate.equals(preference)){
			SettingHelper.IS_BACKGROUND_UPDATE = Boolean.TRUE.equals(newValue);
		}
		
		// Runs for every preference; for the two checkboxes summary is still null here.
		preference.setSummary(summary);
		
		return true;
	}

	/**
	 * Linear search that returns the first matching index, and 0 when nothing matches, so an
	 * unknown value shows the first label instead of failing.
	 */
	private int getIndex(String[] datas,Object value) {
		int index = 0;
		for(int i =0;i<datas.length;i++){
			if(datas[i].equals(value))
			{
				index = i;
				break;
			}
		}
		return index;
	}
	
	
}
