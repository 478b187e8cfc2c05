/*
 * Keeps three collections on the Application object, so every activity reaches the same instances
 * through getApplication(). Each getter returns the live collection, so one screen's edits are
 * seen by all. Each setter replaces the stored reference.
 */
package com.obnero.express;

import android.app.Application;

import com.obnero.express.struct.City;
import com.obnero.express.struct.Company;
import com.obnero.express.struct.Province;
import com.obnero.express.ui.SettingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide holder for lists shared between activities. It loads the stored settings when
 * the process starts, so a process started by a broadcast reads them too.
 */
public class ExpressApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		SettingHelper.initSettings(this);
	}

	/**
	 * Keyed by Province, so lookups depend on how Province defines equals and hashCode. It starts
	 * empty rather than null.
	 */
	private HashMap<Province,ArrayList<City>> cityContainer = new HashMap<Province, ArrayList<City>>();
	
	
	private HashMap<String, ArrayList<Company>> canQueryCompanyContainer = new HashMap<String, ArrayList<Company>>();
	
	/**
	 * Held separately from the company map, and nothing here keeps these titles and that map's
	 * keys in step.
	 */
	private ArrayList<String> canQueryCompanyTitle = new ArrayList<String>();
	

	public HashMap<Province, ArrayList<City>> getCityContainer() {
		return cityContainer;
	}

	public void setCityContainer(HashMap<Province, ArrayList<City>> cityContainer) {
		this.cityContainer = cityContainer;
	}

	public HashMap<String, ArrayList<Company>> getCanQueryCompanyContainer() {
		return canQueryCompanyContainer;
	}

	public void setCanQueryCompanyContainer(
			HashMap<String, ArrayList<Company>> canQueryCompanyContainer) {
		this.canQueryCompanyContainer = canQueryCompanyContainer;
	}

	public ArrayList<String> getCanQueryCompanyTitle() {
		return canQueryCompanyTitle;
	}

	public void setCanQueryCompanyTitle(ArrayList<String> canQueryCompanyTitle) {
		this.canQueryCompanyTitle = canQueryCompanyTitle;
	}
	
}
