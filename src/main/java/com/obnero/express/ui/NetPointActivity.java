/*
 * Lets the user pick a province and city, and a service type, then opens NetPointQueryActivity
 * with the chosen province and city. The province and city buttons open the same picker dialog,
 * which is built on a TwoItemListView. Tapping a province or city there fills the dialog's two
 * labels, and OK copies their text and tags onto the buttons. Those button tags are the state
 * netPointQuery reads, so a query starts only after OK has stored a Province and a City. The
 * service dialog only changes the service button's text.
 */
package com.obnero.express.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.ExpressApplication;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.City;
import com.obnero.express.struct.Province;
import com.obnero.express.uiextend.twoitem.TwoItemListView;

import java.util.ArrayList;
import java.util.HashMap;

public class NetPointActivity extends BaseActivity implements
		View.OnClickListener {
	private ExpressApplication application;
	/**
	 * Reassigned on every showProvinceDialog call, so cancalDialog only reaches the picker opened
	 * last.
	 */
	private AlertDialog dialog;
	/**
	 * These views live inside the latest picker dialog and are rebound by initDialogView each time
	 * it opens.
	 */
	private TextView areaProvinceChoose;
	private TextView areaCityChoose;
	private TwoItemListView list;
	private Button ok;
	private Context context;
	/**
	 * Reloaded from the database each time the picker opens; refushGroupData and refushChildData
	 * walk this list to clear check flags.
	 */
	private ArrayList<Province> group;
	/**
	 * Cities per province, taken from the application; refushChildData looks each group entry up
	 * here, so the lookup depends on Province equality between the database list and this map's
	 * keys.
	 */
	private HashMap<Province, ArrayList<City>> child;

	private Button exit;
	private Button province, city;
	private Button operation, submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.net_query_activity);
		context = this;
		application = (ExpressApplication) this.getApplicationContext();
		initView();
	}

	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		province = (Button) findViewById(R.id.lprovince);
		province.setOnClickListener(this);
		city = (Button) findViewById(R.id.lcity);
		city.setOnClickListener(this);
		operation = (Button) findViewById(R.id.yewu);
		operation.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.submit:
			netPointQuery();
			break;
		case R.id.lprovince:
			showProvinceDialog();
			break;
		// The city button opens the same picker as the province button, so a city is always picked
		// together with its province.
		case R.id.lcity:
			showProvinceDialog();
			break;
		case R.id.yewu:
			showOperationDialog();
			break;
		}
	}

	// 站点查询
	private void netPointQuery() {
		// In the shown code these tags are set only by okOnClickListener; null means the picker
		// has not been confirmed yet.
		Province prov = (Province) province.getTag();
		City ct = (City) city.getTag();
		if (prov == null || ct == null) {
			Toast.makeText(this, "参数不足", Toast.LENGTH_SHORT).show();
			return;
		}
		// Province and City go as extras under the Constant keys; NetPointQueryActivity reads them
		// back with getSerializableExtra.
		Intent net = new Intent(this, NetPointQueryActivity.class);
		net.putExtra(Constant.PROVINCE_TAG, prov);
		net.putExtra(Constant.CITY_TAG, ct);
		startActivity(net);
	}

	private void showProvinceDialog() {
		// show() runs before any content is added, so the inflated area_info view is attached to a
		// dialog that is already visible.
		dialog = new AlertDialog.Builder(this).show();
		View view = LayoutInflater.from(this).inflate(R.layout.area_info, null);
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		initDialogView(view);
	}

	private void initDialogView(View view) {
		list = (TwoItemListView) view.findViewById(R.id.area_info);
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
			// Clears every city's check flag first so only the tapped city stays checked, then the
			// adapter is told to redraw the marks.
			refushChildData();
			TextView city = (TextView) view.findViewById(R.id.title);
			areaCityChoose.setText(city.getText());
			// The row's tag is the City object; keeping it on the label lets OK hand the object,
			// not just its name, to the city button.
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
			// Only the city text is cleared, not its tag; OK checks the text, so after changing
			// province a city must be tapped again before OK succeeds.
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
			// Both checks use the label text: a province picked but no city gives tCity "" and the
			// dialog stays open.
			if ("".equals(tProvince) || "".equals(tCity)) {
				Toast.makeText(NetPointActivity.this, "信息未选择完全",
						Toast.LENGTH_SHORT).show();
				return;
			}
			province.setText(tProvince);
			province.setTag(areaProvinceChoose.getTag());
			city.setText(tCity);
			city.setTag(areaCityChoose.getTag());
			cancalDialog();
		}
	};

	private void cancalDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (operationDialog != null) {
			operationDialog.dismiss();
		}
	}

	private AlertDialog operationDialog;
	/**
	 * Shown in this order by the service dialog; the clicked position indexes straight back into
	 * this array.
	 */
	private String[] yewus = { "不限业务", "快递", "物流" };

	private void showOperationDialog() {
		operationDialog = new AlertDialog.Builder(this).show();
		ListView lv = new ListView(this);
		lv.setOnItemClickListener(yeWuonItemClickListener);
		lv.setBackgroundColor(Color.WHITE);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.title_item, R.id.title, yewus);
		lv.setAdapter(arrayAdapter);
		// The width 200 is in pixels, because LayoutParams takes raw pixel sizes.
		operationDialog.addContentView(lv, new ViewGroup.LayoutParams(200,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	private AdapterView.OnItemClickListener yeWuonItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			operation.setText(yewus[position]);
			operationDialog.dismiss();
		}

	};

	/**
	 * Clears the check flag on every loaded province before a new one is marked, so at most one
	 * province is checked.
	 */
	private void refushGroupData() {
		for (int i = 0; i < group.size(); i++) {
			group.get(i).setCheck(false);
		}
	}

	/**
	 * Clears every city under every loaded province; each province in group must have a list in
	 * child, because cs is used without a null check.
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
