/*
 * Collects a start and a destination province and city plus a weight, then opens
 * PriceQueryActivity with them. All four area buttons share one picker dialog. The isStartCity
 * flag, set by whichever button opened the picker, tells OK whether to write the chosen Province
 * and City into the start pair or the destination pair. The buttons' tags hold the chosen objects,
 * and queryPrice will not continue until all four tags are set and a weight has been typed. The
 * weight field shows no keyboard until it is tapped.
 */
package com.obnero.express.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.ExpressApplication;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.City;
import com.obnero.express.struct.Province;
import com.obnero.express.uiextend.twoitem.TwoItemListView;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceActivity extends BaseActivity implements
		View.OnClickListener {
	private ExpressApplication application;
	private AlertDialog dialog;
	private TextView areaProvinceChoose;
	private TextView areaCityChoose;
	private TwoItemListView list;
	private Button ok;
	private Context context;
	private ArrayList<Province> group;
	private HashMap<Province, ArrayList<City>> child;

	private Button exit;
	private Button startProvince, endProvince, startCity, endCity;
	private Button psubmit;
	private EditText weight;

	/**
	 * Public extra keys for the values sent to PriceQueryActivity; any reader must use the same
	 * strings.
	 */
	public static final String START_PROVINCE_TAG = "startProvinceTag";
	public static final String START_CITY_TAG = "startCityTag";
	public static final String END_PROVINCE_TAG = "endProvinceTag";
	public static final String END_CITY_TAG = "endCityTag";
	public static final String WEIGHT_TAG = "weightTag";

	/**
	 * True when the picker was opened from a start button; okOnClickListener reads it when OK is
	 * pressed.
	 */
	private boolean isStartCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.price_activity);
		isStartCity = false;
		context = this;
		application = (ExpressApplication) this.getApplicationContext();
		initView();
	}

	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		startProvince = (Button) findViewById(R.id.startprovince);
		startProvince.setOnClickListener(this);
		startCity = (Button) findViewById(R.id.startcity);
		startCity.setOnClickListener(this);
		endProvince = (Button) findViewById(R.id.targetprovince);
		endProvince.setOnClickListener(this);
		endCity = (Button) findViewById(R.id.targettcity);
		endCity.setOnClickListener(this);
		weight = (EditText) findViewById(R.id.weight);
		// TYPE_NULL keeps the soft keyboard from opening on focus; the click handler switches to
		// number input and then shows the keyboard explicitly.
		weight.setInputType(InputType.TYPE_NULL);
		weight.setOnClickListener(this);
		psubmit = (Button) findViewById(R.id.psubmit);
		psubmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.startprovince:
			// Both start buttons and both target buttons open the same picker; only this flag
			// tells OK which pair to fill.
			isStartCity = true;
			showProvinceDialog();
			break;
		case R.id.startcity:
			isStartCity = true;
			showProvinceDialog();
			break;
		case R.id.targetprovince:
			isStartCity = false;
			showProvinceDialog();
			break;
		case R.id.targettcity:
			isStartCity = false;
			showProvinceDialog();
			break;
		case R.id.weight:
			// Number input is set before the keyboard is shown, so the keyboard opens in numeric
			// mode.
			weight.setInputType(InputType.TYPE_CLASS_NUMBER);
			UiHelper.showSoftInput(this, v);
			break;
		case R.id.psubmit:
			queryPrice();
			break;
		}
	}

	// 价格查询
	private void queryPrice() {
		String kg = String.valueOf(weight.getText());
		// The weight is checked only for being empty; it is sent on as unparsed text.
		if ("".equals(kg) || startProvince.getTag() == null
				|| startCity.getTag() == null || endProvince.getTag() == null
				|| endCity.getTag() == null) {
			Toast.makeText(this, "参数不足", Toast.LENGTH_SHORT).show();
			return;
		}
		startQueryPriceData();
	}

	private void startQueryPriceData() {
		Intent price = new Intent(this, PriceQueryActivity.class);
		// The casts are needed because putExtra has no Object overload; each value's static type
		// picks the overload that stores it.
		price.putExtra(START_PROVINCE_TAG, (Province) startProvince.getTag());
		price.putExtra(START_CITY_TAG, (City) startCity.getTag());
		price.putExtra(END_PROVINCE_TAG, (Province) endProvince.getTag());
		price.putExtra(END_CITY_TAG, (City) endCity.getTag());
		price.putExtra(WEIGHT_TAG, String.valueOf(weight.getText()));
		startActivity(price);
	}

	private void showProvinceDialog() {
		// Each open builds a new dialog and replaces the dialog field, so cancalDialog only
		// reaches the latest one.
		dialog = new AlertDialog.Builder(this).show();
		View view = LayoutInflater.from(this).inflate(R.layout.area_info, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initDialogView(view);
	}

	private void initDialogView(View view) {
		list = (TwoItemListView) view.findViewById(R.id.area_info);
		// Provinces are reloaded from the database on every open and become the list that
		// refushGroupData and refushChildData walk.
		group = DbInterface.getAllProvince(context);
		list.setOnGroupItemClickListener(onGroupItemClickListener);
		list.setOnChildItemClickListener(onChildItemClickListener);

		child = application.getCityContainer();
		list.setTwoListViewAdapter(new ProvinceAdapterImpl(this, group, child));
		areaProvinceChoose = (TextView) view
				.findViewById(R.id.area_province_choose);
		areaCityChoose = (TextView) view.findViewById(R.id.area_city_choose);
		ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(okOnClickListener);
	}

	private TwoItemListView.OnChildItemClickListener onChildItemClickListener = new TwoItemListView.OnChildItemClickListener() {
		@Override
		public void onChildItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// All city check flags are cleared before the tapped city is marked, so only one city
			// across all provinces stays checked.
			refushChildData();
			TextView city = (TextView) view.findViewById(R.id.title);
			areaCityChoose.setText(city.getText());
			// The City object travels on the label's tag so OK can copy it to a button.
			areaCityChoose.setTag(city.getTag());
			((City) city.getTag()).setCheck(true);
			BaseAdapter ba = (BaseAdapter) parent.getAdapter();
			ba.notifyDataSetChanged();
		}
	};

	private TwoItemListView.OnGroupItemClickListener onGroupItemClickListener = new TwoItemListView.OnGroupItemClickListener() {

		@Override
		public void onGroupItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			refushGroupData();
			TextView title = (TextView) view.findViewById(R.id.title);
			areaProvinceChoose.setText(title.getText());
			areaProvinceChoose.setTag(title.getTag());
			// Only the text is cleared; OK tests the text, so a city must be picked again after a
			// new province is chosen.
			areaCityChoose.setText("");
			((Province) title.getTag()).setCheck(true);
			BaseAdapter ba = (BaseAdapter) parent.getAdapter();
			ba.notifyDataSetChanged();
		}
	};

	private View.OnClickListener okOnClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tProvince = String.valueOf(areaProvinceChoose.getText());
			String tCity = String.valueOf(areaCityChoose.getText());
			// A province chosen with the city label at "" shows a toast and keeps the dialog open;
			// nothing is written to the buttons.
			if ("".equals(tProvince) || "".equals(tCity)) {
				Toast.makeText(PriceActivity.this, "信息未选择完全",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// isStartCity comes from the button that opened this dialog: true fills the start
			// pair, false the destination pair.
			if (isStartCity) {
				startProvince.setText(tProvince);
				startProvince.setTag(areaProvinceChoose.getTag());
				startCity.setText(tCity);
				startCity.setTag(areaCityChoose.getTag());
			} else {
				endProvince.setText(tProvince);
				endProvince.setTag(areaProvinceChoose.getTag());
				endCity.setText(tCity);
				endCity.setTag(areaCityChoose.getTag());
			}
			cancalDialog();
		}
	};

	private void cancalDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Clears every loaded province's flag so only the next tapped one is checked.
	 */
	private void refushGroupData() {
		for (int i = 0; i < group.size(); i++) {
			group.get(i).setCheck(false);
		}
	}

	/**
	 * Walks every province in group and clears its cities in child; each province needs a list
	 * there, because cs is not null-checked.
	 */
	private void refushChildData() {
		for (int i = 0; i < group.size(); i++) {
			Province province = group.get(i);
			ArrayList<City> cs = child.get(province);
			for (int j = 0; j < cs.size(); j++) {
				cs.get(j).setCheck(false);
			}
		}
	}

}
