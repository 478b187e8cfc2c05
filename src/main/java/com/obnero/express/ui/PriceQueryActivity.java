/*
 * Shows courier price quotes for one route and weight. onCreate checks for a network; loadDataList
 * then reads the start and end province and city and the weight from the launching Intent, shows a
 * route caption and starts GetPriceQueryDataTask with a list of name=value conditions. updateDate
 * is public so a PriceEnvelope can be handed in from outside; it removes the loading footer and
 * appends the quotes to pdList, which PriceQueryAdapter reads directly. Tapping a row looks the
 * company up in the local database and opens CompanyDetailActivity. finish cancels the task if one
 * was started and is not already cancelled.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.obnero.express.struct.PriceEnvelope;
import com.obnero.express.struct.PriceItem;
import com.obnero.express.struct.Province;
import com.obnero.express.task.GetPriceQueryDataTask;
import com.obnero.support.utils.NetWorkUtil;

import java.util.ArrayList;

public class PriceQueryActivity extends BaseActivity implements OnClickListener{

	private Province startProvince;
	private Province endProvince;
	private City startCity;
	private City endCity;
	private String weight;
	private Context context;
	private Button exit;
	private ListView priceQueryListView;
	
	/**
	 * PriceQueryAdapter holds this same list by reference, so updateDate appends to it and
	 * notifyDataSetChanged alone shows the new rows; assigning a new list to this field would
	 * detach it from the adapter.
	 */
	private ArrayList<PriceItem> pdList = new ArrayList<PriceItem>(); 
	
	private PriceQueryAdapter pAdapter;
	private GetPriceQueryDataTask gpTask;
	private View rootView;
	private TextView priceFormTo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Kept so the anonymous item listener and the toasts can reach the activity as a Context.
		context = this;
		
		// Must come before setContentView, because Android throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.price_query_activity);
		
		initView();
		
		
		// Without a network no task is created and gpTask stays null, which is why finish checks
		// it for null.
		if(NetWorkUtil.hasActiveNetwork(context))
		{
			loadDataList();
		}else
		{
			Toast.makeText(context, "无可用网络连接,请检查网络状态后重试!", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		priceQueryListView = (ListView) findViewById(R.id.price_query_list);
		priceFormTo = (TextView) findViewById(R.id.from_to);
	}

	/**
	 * The footer serves as the loading indicator, and no row to tap, until updateDate removes it.
	 * It is added before setAdapter because older ListView versions only accept footers before an
	 * adapter is set.
	 */
	private void loadDataList() {
		LayoutInflater inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.procced_dialog, null);
		priceQueryListView.addFooterView(rootView, null, false);
		pAdapter = new PriceQueryAdapter(this,pdList);
		priceQueryListView.setAdapter(pAdapter);
		priceQueryListView.setOnItemClickListener(priceListener);
		
		// Must run before the format call and getPriceQueryDataCondition, because both dereference
		// the four route fields; a missing extra leaves its field null and this method then throws
		// NullPointerException.
		getPriceQueryParameter();
		// The price_form_to format takes five arguments in this order: start province name, start
		// city name, end province name, end city name, weight.
		String text = String.format(getResources().getString(R.string.price_form_to), startProvince.getProvinceName(),startCity.getName(),endProvince.getProvinceName(),
				endCity.getName(),weight);
		priceFormTo.setText(text);
		ArrayList<String> parameterCondition = this.getPriceQueryDataCondition();
		gpTask = new GetPriceQueryDataTask(this, parameterCondition);
		gpTask.execute();

	}

	/**
	 * Builds one key=value string per parameter in a fixed order, e.g. province id 3 and weight
	 * "2" give "province1=3" and "zhongliang=2". The weight goes in exactly as received, and a
	 * null weight becomes "zhongliang=null" through string concatenation.
	 */
	private ArrayList<String> getPriceQueryDataCondition() {
		ArrayList<String> list = new ArrayList<String>();
		list.add("province1" + "=" + startProvince.getProvinceId());
		list.add("city1" + "=" + startCity.getCityId());
		list.add("province2" + "=" + endProvince.getProvinceId());
		list.add("city2" + "=" + endCity.getCityId());
		list.add("zhongliang" + "=" + weight);
		
		return list;
	}

	private void getPriceQueryParameter() {
		Intent intent = this.getIntent();
		startProvince = (Province)intent.getSerializableExtra(PriceActivity.START_PROVINCE_TAG);
		endProvince = (Province)intent.getSerializableExtra(PriceActivity.END_PROVINCE_TAG);
		startCity = (City)intent.getSerializableExtra(PriceActivity.START_CITY_TAG);
		endCity = (City)intent.getSerializableExtra(PriceActivity.END_CITY_TAG);
		weight = intent.getStringExtra(PriceActivity.WEIGHT_TAG);
	}

	/**
	 * The footer is removed even when pe is null, so a failed load ends with an empty list and no
	 * indicator. Results are appended, not replaced, so a second call adds its rows after the
	 * first set.
	 */
	public void updateDate(PriceEnvelope pe) {
		priceQueryListView.removeFooterView(rootView);
		if(pe != null)
		{
			pdList.addAll(pe.getDatas());
			pAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			this.finish();
			break;

		default:
			break;
		}
	}	
	
	@Override
	public void finish() {
		super.finish();
		if(!(gpTask == null ||gpTask.isCancelled()))
		{
			gpTask.cancel(true);
		}
	}
	
	/**
	 * The company is found by the name text shown in the tapped row, not by list position.
	 */
	private OnItemClickListener priceListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Relies on each data row having a company_name TextView, which PriceQueryAdapter
			// fills with PriceItem.getName(). The footer was added as not selectable, so it never
			// reaches this listener.
			TextView tName = (TextView) view.findViewById(R.id.company_name);
			
			String companyName = String.valueOf(tName.getText());
			Company company = DbInterface.getCompanyByName(PriceQueryActivity.this,companyName);
			if(company != null)
			{
				Intent editIntent = new Intent(PriceQueryActivity.this, CompanyDetailActivity.class);
				// DELETE_COMPANY_INFO is passed both as the detail-mode extra and as the request
				// code.
				editIntent.putExtra(Constant.COMPANY_DETAIL_TAG, CompanyDetailActivity.DELETE_COMPANY_INFO);
				editIntent.putExtra(Constant.COMPANY_VO, company);
				PriceQueryActivity.this.startActivityForResult(editIntent, CompanyDetailActivity.DELETE_COMPANY_INFO);
				
			}else
			{
				Toast.makeText(context, "没找到该公司信息", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
}
