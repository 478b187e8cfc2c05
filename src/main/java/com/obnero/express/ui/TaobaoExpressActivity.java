/*
 * Shows a list of express records: initView fills the list from DbInterface.getFinishExpress, then
 * onCreate starts GetTaobaoExpressTask with the User taken from the intent and this activity as
 * its listener. The listener callbacks switch between the loading panel and the content.
 * onPostExecute replaces expressList with the task result, pushes it into the adapter and reveals
 * the content. onResume pushes the current list again. Tapping a row opens ExpressDetailActivity
 * for records that can be followed and shows a toast for the rest.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.User;
import com.obnero.express.task.GetTaobaoExpressTask;
import com.obnero.express.task.OnTaskExecuteListener;

import java.util.ArrayList;

/**
 * Acts as its own click, item-click and task listener, so every callback reads the same fields.
 */
public class TaobaoExpressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,OnTaskExecuteListener {
	
	private Context context;
	private ListView expressListView;
	private ExpressAdapter adpater;
	private ArrayList<Express> expressList;
	private Button add,exit;
	private RelativeLayout content;
	private LinearLayout loading;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.taobao_express_list_activity);
		// Runs before the task starts because the task callbacks use content, loading and the
		// adapter, which initView assigns.
		initView();
		// Null when the intent has no "user" extra; it is passed to the task unchecked.
		User user = (User)getIntent().getSerializableExtra("user");
		GetTaobaoExpressTask  task = new GetTaobaoExpressTask(context, user, this);
		task.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showData();
	}

	/**
	 * Redraws with whatever expressList holds now: the database list before the task finishes and
	 * the task result after it.
	 */
	private void showData() {
		if (adpater != null) {
			adpater.setExpressList(expressList);
			adpater.notifyDataSetChanged();
		}
	}

	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		content = (RelativeLayout) findViewById(R.id.content);
		loading = (LinearLayout) findViewById(R.id.loading);
		add = (Button) findViewById(R.id.add);
		// The add button and its divider are hidden, so the R.id.add branch in onClick is only
		// reachable if the button is shown again.
		add.setVisibility(View.GONE);
		add.setOnClickListener(this);
		ImageView divider1 = (ImageView) findViewById(R.id.divider1);
		divider1.setVisibility(View.GONE);
		expressListView = (ListView) findViewById(R.id.expresslist);
		// Filled from the database first, so the list has content while the task is still running.
		expressList = DbInterface.getFinishExpress(context);
		adpater = new ExpressAdapter(this, expressList,true);
		expressListView.setAdapter(adpater);
		expressListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent goExpress;
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.add:
			goExpress = new Intent(context,AddExpressActivity.class);
			goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, Constant.EXPRESS_DETAIL_DOADD);
			startActivity(goExpress);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's Express is read from the tag on its express_id view, not looked up by
		// position.
		TextView expressIdTv = (TextView) view.findViewById(R.id.express_id);
		Express express = (Express) expressIdTv.getTag();
		
		if(express.isCanFlow()){
			Intent goExpress = new Intent(context,ExpressDetailActivity.class);
			goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, express);
			startActivity(goExpress);
		}else{
			// The toast shows company and number joined by a colon, followed by a note that the
			// record cannot be tracked.
			Toast.makeText(context, express.getCompany()+":"+express.getNum()+ "不可跟踪", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public Object doInBackground(Object[]... params) {
		return null;
	}

	@Override
	public void onCancelled() {
		
	}

	@Override
	public void onPostExecute(Object result) {
		// The result fully replaces the database list and must be an ArrayList of Express, or this
		// unchecked cast fails here.
		expressList = (ArrayList<Express>)result;
		showData();
		// The loading panel is hidden only after the adapter has the new data, so the content
		// never appears half-filled.
		loading.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPreExecute() {
		content.setVisibility(View.GONE);
		loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgressUpdate(Object[] values) {
		
	}
}
