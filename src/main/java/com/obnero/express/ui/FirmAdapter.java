/*
 * Fixes CompanyAdapter's row layout to firm_item and passes the grouped titles and per-title
 * company lists through unchanged; all other behaviour is inherited.
 */
package com.obnero.express.ui;

import android.content.Context;

import com.obnero.express.R;
import com.obnero.express.struct.Company;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The company picker's adapter (ChooseCompanyDialog): CompanyAdapter over the firm_item row,
 * which shows the name only.
 */
public class FirmAdapter extends CompanyAdapter {

	public FirmAdapter(Context context, ArrayList<String> titleList,
			HashMap<String, ArrayList<Company>> childMap) {
		super(context, titleList, childMap, R.layout.firm_item);
	}
}
