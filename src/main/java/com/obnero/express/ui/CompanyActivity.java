/*
 * Shows every courier company as an expandable list grouped by letter, with touch scroll bars on
 * both edges for jumping between groups. The list loads the same way as the chooser dialog: an
 * adapter over empty collections and a loading footer, then GetCompanyDataTask. When its result
 * arrives, TaskListener fills the adapter and endLoading removes the footer, fills both bars and
 * expands the groups. Tapping a company opens CompanyDetailActivity in its delete/edit mode, and
 * the add button opens it in add mode. A result code of 1 coming back rebuilds the list. finish
 * cancels a task still running and clears both bars' window-manager views.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.struct.Company;
import com.obnero.express.task.GetCompanyDataTask;
import com.obnero.express.task.OnTaskExecuteListener;
import com.obnero.express.uiextend.touchscrollbar.TouchScrollBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompanyActivity extends BaseActivity implements View.OnClickListener, TouchScrollBar.OnAlertChangeListener {

	private ExpandableListView companyListView;
	private Button exit;
	private CompanyAdapter adapter;
	private TouchScrollBar alertAreaRight;
	private TouchScrollBar alertAreaLeft;
	private View rootView;
	private int mScreenHeight;
	/**
	 * Passed with the screen height to both scroll bars when they are filled.
	 */
	private static int TOP_DISTANCE = 75;
	/**
	 * Kept in a field so finish can cancel it.
	 */
	GetCompanyDataTask dataTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_activity);
		initView();
		// mScreenHeight is read only in endLoading, once the task's result is handled.
		mScreenHeight = getScreenHeight();
	}

	private void initView() {

		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);

		companyListView = (ExpandableListView) findViewById(R.id.notes_list);
		companyListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// Expects the row's name view to carry its Company as its tag.
						TextView viewName = (TextView) v.findViewById(R.id.name);
						Company info = (Company) viewName.getTag();
						
						Intent it = new Intent(CompanyActivity.this,CompanyDetailActivity.class);
						// The mode and the request code are the same constant. In this mode the
						// detail screen pre-fills the form from the Company extra and shows the
						// delete and update buttons.
						it.putExtra(Constant.COMPANY_DETAIL_TAG, CompanyDetailActivity.DELETE_COMPANY_INFO);
						it.putExtra(Constant.COMPANY_VO, info);
						CompanyActivity.this.startActivityForResult(it, CompanyDetailActivity.DELETE_COMPANY_INFO);
						return false;
					}

				});

		Button add = (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
		loadAllCompanyList();
	}

	/**
	 * 加载快递公司数据信息
	 */
	private void loadAllCompanyList() {
		// Each call starts from new, empty collections and a new adapter, so a reload after
		// onActivityResult replaces the old data instead of appending to it.
		ArrayList<String> titleList = new ArrayList<String>();
		Map<String, ArrayList<Company>> childMap = new HashMap<String, ArrayList<Company>>();

		rootView = LayoutInflater.from(this).inflate(R.layout.procced_dialog,
				null);

		// The loading footer is added before setAdapter, which older platform versions require;
		// endLoading removes it.
		companyListView.addFooterView(rootView);

		adapter = new CompanyAdapter(this, titleList, childMap);
		companyListView.setAdapter(adapter);
		
		
		//创建task获取数据
	    dataTask = new GetCompanyDataTask(this, false, new TaskListener());
	    dataTask.execute();

		alertAreaRight = (TouchScrollBar) findViewById(R.id.alert_area_right);
		// Both bars start hidden while data loads. endLoading makes the right bar visible.
		alertAreaRight.setVisibility(View.GONE);

		alertAreaLeft = (TouchScrollBar) findViewById(R.id.alert_area_left);
		alertAreaLeft.setVisibility(View.GONE);

		alertAreaRight.setOnAlertChangeListener(this);
		alertAreaLeft.setOnAlertChangeListener(this);

	}
	
	
	
	/**
	 * 数据加载完毕后结束
	 */
	private void endLoading() {
		adapter.notifyDataSetChanged();

		companyListView.removeFooterView(rootView);
		alertAreaRight.setVisibility(View.VISIBLE);
		alertAreaRight.addAllAlertChar(adapter.getTitleList(), mScreenHeight,
				TOP_DISTANCE);
		alertAreaLeft.addAllAlertChar(adapter.getTitleList(), mScreenHeight,
				TOP_DISTANCE);
		expandAllGroup();
	}
	
	
	class TaskListener implements OnTaskExecuteListener{

		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(Object result) {
			// A null result leaves the loading footer showing and the right bar hidden.
			if(result != null){
				ArrayList params = (ArrayList)result;
			    ArrayList<String> titleList = (ArrayList<String>)params.get(0);
				Map<String, ArrayList<Company>> childMap = (Map<String, ArrayList<Company>>)params.get(1);
			
				// Fills the collections the adapter already holds, so notifyDataSetChanged in
				// endLoading is enough to show them.
				adapter.getTitleList().addAll(titleList);
				adapter.getChildMap().putAll(childMap);
				endLoading();
			}
		}

		@Override
		public void onPreExecute() {
			
		}

		@Override
		public void onProgressUpdate(Object[] values) {
			
		}

		@Override
		public Object doInBackground(Object[]... params) {
			return null;
		}

		@Override
		public void onCancelled() {
			
		}
		
	}
	

	private void expandAllGroup() {
		// Group indexes follow the title list order, so every loaded letter group is expanded.
		for (int i = 0; i < adapter.getTitleList().size(); i++)
			companyListView.expandGroup(i);
	}

	/**
	 * 获取屏幕高度
	 * @return
	 */
	private int getScreenHeight(){
		// Returns the display height in pixels for the orientation current at the call. onCreate
		// calls it only once.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return  dm.heightPixels;
	}
	
	
  /* (non-Javadoc)
	   * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	   */
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
	  	super.onConfigurationChanged(newConfig);
	  	// The layout hook it calls has an empty body, so a configuration change changes nothing
	  	// here.
	  	onConfigurationChangedLayout();
	  }
	  

      private void onConfigurationChangedLayout(){

      }

  /*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.exit:
			finish();
			break;
		// ADD_COMPANY_INFO is both the mode extra and the request code.
		case R.id.add:
			Intent it = new Intent(this, CompanyDetailActivity.class);
			it.putExtra(Constant.COMPANY_DETAIL_TAG, CompanyDetailActivity.ADD_COMPANY_INFO);
			startActivityForResult(it, CompanyDetailActivity.ADD_COMPANY_INFO);
			break;
		// These intents carry no mode extra, so the detail screen falls back to its default,
		// ADD_COMPANY_INFO.
		case R.id.ic_tel:
			startActivity(new Intent(this, CompanyDetailActivity.class));
			break;
		case R.id.ic_ie:
			startActivity(new Intent(this, CompanyDetailActivity.class));
			break;
		default:
			break;
		}
	}

	// --------------------------------------------------
	// -------------------OnAlertChangeListener----------
	// --------------------------------------------------

	@Override
	public void onAlertChangeListener(String alert, int pos) {
		// pos is the group index the scroll bar reports; the bars were filled from the adapter's
		// own title list.
		companyListView.setSelectedGroup(pos);
	}

	@Override
	public void finish() {
		super.finish();
		// A task still running is cancelled, and the bars' window-manager views are cleared, as
		// the screen closes.
		if(dataTask != null && !dataTask.isCancelled())
			dataTask.cancel(true);
		alertAreaRight.removeWindowManagerAllView();
		alertAreaLeft.removeWindowManagerAllView();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen sets result 1 only after a change passes its checks. Leaving it any
		// other way returns RESULT_CANCELED (0), so the list is not reloaded.
		if(resultCode == 1)
			loadAllCompanyList();
	}

	

}
