/*
 * Shows the service points for the province and city passed in the starting Intent. loadDataList
 * shows a loading footer, reads the two extras, titles the screen and starts GetNetPonitQueryTask
 * with the city id. updateDate later removes the footer and appends the results to pdList, which
 * backs the adapter. Tapping a row looks up the company by its shown name and opens
 * CompanyDetailActivity. finish cancels a task that is still running.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.City;
import com.obnero.express.struct.Company;
import com.obnero.express.struct.NetPointItem;
import com.obnero.express.struct.Province;
import com.obnero.express.task.GetNetPonitQueryTask;
import com.obnero.support.utils.NetWorkUtil;

import java.util.ArrayList;

public class NetPointQueryActivity extends BaseActivity implements
		View.OnClickListener {
	private Button exit;
	private Context context;
	private ListView locusNetQueryListView;
	private TextView locus;
	private NetPointQueryAdapter pAdapter;
	private ArrayList<NetPointItem> pdList;
	private View rootView;

	private GetNetPonitQueryTask gpTask;

	/**
	 * pdList is created here so the adapter always gets a non-null list and updateDate can append
	 * to it.
	 */
	public NetPointQueryActivity() {
		super();
		pdList = new ArrayList<NetPointItem>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.net_detail_query_activity);
		context = this;
		initView();
		if (!NetWorkUtil.hasActiveNetwork(context)) {
			Toast.makeText(context, "无可用网络连接,请检查网络状态后重试!",
					Toast.LENGTH_SHORT).show();
			// This finish runs before loadDataList, so gpTask is still null and the finish
			// override skips the cancel.
			finish();
		} else {
			loadDataList();
		}
	}

	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		locusNetQueryListView = (ListView) findViewById(R.id.net_locus_query_list);
		locus = (TextView) findViewById(R.id.locus_title);
	}

	private void loadDataList() {
		// rootView is kept in a field so updateDate can remove this same footer view.
		rootView = LayoutInflater.from(this).inflate(
				R.layout.procced_dialog, null);
		// The footer is the loading indicator, and no row to tap. updateDate removes it on every
		// call, even when data is null.
		locusNetQueryListView.addFooterView(rootView, null, false);
		pAdapter = new NetPointQueryAdapter(this, pdList);
		locusNetQueryListView.setAdapter(pAdapter);
		locusNetQueryListView.setOnItemClickListener(priceListener);

		// Both extras are required, because getProvinceName and getName are called on them without
		// a null check. They must have been stored as Serializable for getSerializableExtra to
		// return them.
		Province province = (Province) getNetPointQueryParameter(Constant.PROVINCE_TAG);
		City city = (City) getNetPointQueryParameter(Constant.CITY_TAG);
		String text=String.format(getResources().getString(R.string.net_locus),province.getProvinceName(),city.getName());
		locus.setText(text);

		// Only the city id, as a string, goes to the task; the province is used just for the
		// title.
		gpTask = new GetNetPonitQueryTask(NetPointQueryActivity.this,
				String.valueOf(city.getCityId()));
		gpTask.execute();
	}

	private Object getNetPointQueryParameter(String tag) {
		Intent intent = getIntent();
		return intent.getSerializableExtra(tag);
	}

	public void updateDate(ArrayList<NetPointItem> data) {
		locusNetQueryListView.removeFooterView(rootView);
		if (data != null) {
			// Results are appended rather than replacing the list, so each call adds to what is
			// already shown.
			pdList.addAll(data);
			pAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		}
	}

	private AdapterView.OnItemClickListener priceListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The company is found by the name text shown in the row, so the lookup succeeds only
			// when that text matches a stored company name.
			TextView tName = (TextView) view.findViewById(R.id.company_name); // 公司名称
			String companyName = String.valueOf(tName.getText());
			Company company = DbInterface.getCompanyByName(context,
					companyName);
			if (company == null) {
				Toast.makeText(context, "没找到该公司信息", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(context, CompanyDetailActivity.class);
			// DELETE_COMPANY_INFO is sent both as the detail mode extra and as the request code.
			intent.putExtra(Constant.COMPANY_DETAIL_TAG, CompanyDetailActivity.DELETE_COMPANY_INFO);
			intent.putExtra(Constant.COMPANY_VO, company);
			startActivityForResult(intent, CompanyDetailActivity.DELETE_COMPANY_INFO);
		}
	};

	@Override
	public void finish() {
		super.finish();
		// cancel(true) may interrupt the running task; the null check covers a finish made before
		// loadDataList created it.
		if (gpTask != null && !gpTask.isCancelled())
			gpTask.cancel(true);
	}
}
