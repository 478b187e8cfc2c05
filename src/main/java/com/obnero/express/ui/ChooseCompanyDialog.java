/*
 * Shows the courier companies as an expandable list grouped by title letter, with a touch scroll
 * bar on the right for jumping between groups, and hands the tapped company to a listener before
 * the dialog closes. On first load it attaches an adapter over empty collections and a loading
 * footer, then starts GetCompanyDataTask. When the result arrives, TaskListener copies the titles
 * and child lists into the adapter's own collections. completeData then drops the footer, fills
 * the scroll bar and expands every group. The scroll bar's window-manager views are cleared both
 * when the dialog is cancelled and after a child is tapped.
 */
package com.obnero.express.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obnero.express.R;
import com.obnero.express.struct.Company;
import com.obnero.express.task.GetCompanyDataTask;
import com.obnero.express.task.OnTaskExecuteListener;
import com.obnero.express.uiextend.touchscrollbar.TouchScrollBar;
import com.obnero.support.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseCompanyDialog extends AlertDialog implements ExpandableListView.OnChildClickListener, TouchScrollBar.OnAlertChangeListener {

	private Context context;
	private ExpandableListView exListView;
	private FirmAdapter adapter;
	private TouchScrollBar alertAreaRight;
	private View rootView;
	
	/**
	 * Stays -1 until the constructor reads the real height; it is only used to share that height
	 * among the scroll bar letters.
	 */
	private int screenHeight = -1;
	private OnCompanyItemClickListener itemClickListener;
	
	 /**
	  * Runs only when the dialog is cancelled, for example by the back key. dismiss() does not
	  * call it, so onChildClick clears the scroll bar views itself.
	  */
	 private DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
	        @Override
	        public void onCancel(DialogInterface dialog) {
	        	if(alertAreaRight != null)
	        		alertAreaRight.removeWindowManagerAllView();
	        }
	 };
		
	/**
	 * The screen height is read once here and is not refreshed if the display changes later.
	 */
	protected ChooseCompanyDialog(Context context) {
		super(context);
		this.context = context;
		screenHeight = ActivityUtil.getScreenHeight(context);
	}
	
	/**
	 * @return the itemClickListener
	 */
	public OnCompanyItemClickListener getItemClickListener() {
		return itemClickListener;
	}


	/**
	 * @param itemClickListener the itemClickListener to set
	 */
	public void setItemClickListener(OnCompanyItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = LayoutInflater.from(context).inflate(R.layout.choose_company_dialog, null);
		exListView = (ExpandableListView)v.findViewById(R.id.notes_list);
		exListView.setOnChildClickListener(this);
		alertAreaRight = (TouchScrollBar)v.findViewById(R.id.alert_area_right);
		alertAreaRight.setOnAlertChangeListener(this);
		// Inflated without a parent, so the content is sized by these wrap-content params.
		this.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.setOnCancelListener(onCancelListener);
		// Must come after the list and scroll bar fields are assigned, because loadDataList uses
		// both.
		loadDataList();		
	}
	
	private void loadDataList(){
	   // The first time through, the adapter is built and data is fetched. Later calls reuse the
	   // titles already loaded and fill the scroll bar at once.
	   if(adapter == null){
			ArrayList<String> titleList = new ArrayList<String>();
			HashMap<String, ArrayList<Company>> childMap = new HashMap<String, ArrayList<Company>>();
			rootView = LayoutInflater.from(context).inflate(R.layout.procced_dialog, null);
		    //显示数据位于临时list中
		    adapter = new FirmAdapter(context, titleList, childMap);
		    // The loading footer is added before setAdapter at the end of this method, which older
		    // platform versions require. completeData removes it once the data is in.
		    exListView.addFooterView(rootView);
		    
		    //创建task获取数据
		    GetCompanyDataTask task = new GetCompanyDataTask(context, true, new TaskListener());
		    // Runs asynchronously and reports back through TaskListener.onPostExecute.
		    task.execute();	
	   }else
		   alertAreaRight.addAllAlertChar(adapter.getTitleList(), (screenHeight - 25) / Math.max(1, adapter.getTitleList().size()));
		    
		exListView.setAdapter(adapter);
		// On the first load the title list is still empty, so nothing expands here; completeData
		// expands the groups after the data arrives.
		expandAllGroup();
	}
	
	
	/**
	 * 加载完毕后补全数据
	 */
	private void completeData(){
		//更新数据到ui
		adapter.notifyDataSetChanged();
		
		exListView.removeFooterView(rootView);
		
		// Each letter gets an equal share of the screen height less 25 px. For example, 1280 px
		// with 5 letters gives 1255 / 5 = 251 px each. With no letters the bar stays empty.
		alertAreaRight.addAllAlertChar(adapter.getTitleList(), (screenHeight - 25) / Math.max(1, adapter.getTitleList().size()));
		
		expandAllGroup();
	}
	
	
	/**
	 * 展开列表所有分组
	 */
	private void expandAllGroup(){
		// Group indexes follow the title list order, so group i is the i-th title.
		for(int i = 0; i < adapter.getTitleList().size(); i ++)
			exListView.expandGroup(i);
	}
	
	/**
	 * Only onPostExecute does work here. The result is expected to be a list holding the titles at
	 * index 0 and a title-to-companies map at index 1.
	 */
	class TaskListener implements OnTaskExecuteListener{

		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(Object result) {
			// A null result leaves the loading footer in place and the scroll bar empty.
			if(result != null){
				ArrayList params = (ArrayList)result;
			    ArrayList<String> titleList = (ArrayList<String>)params.get(0);
				Map<String, ArrayList<Company>> childMap = (Map<String, ArrayList<Company>>)params.get(1);
			
				// Fills the adapter's existing collections instead of replacing them. addAll
				// appends, so a second result would repeat titles, while putAll overwrites lists
				// that share a key.
				adapter.getTitleList().addAll(titleList);
				adapter.getChildMap().putAll(childMap);
				completeData();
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


	/* (non-Javadoc)
	 * @see android.widget.ExpandableListView.OnChildClickListener#onChildClick(android.widget.ExpandableListView, android.view.View, int, int, long)
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// Expects the row's name view to carry its Company as its tag.
		TextView viewName = (TextView)v.findViewById(R.id.name);
		Company company = (Company)viewName.getTag();
		if(itemClickListener != null)
			itemClickListener.onCompanyItemClick(company);
		// dismiss() below does not trigger the cancel listener, so the scroll bar views are
		// cleared here first.
		alertAreaRight.removeWindowManagerAllView();
		cancalDialog();
		return false;
	}
	
	
	 private void cancalDialog(){
    	if(this != null)
    		this.dismiss();
	}
	 
	//-----------------------------------------------
	//---------------OnCompanyItemClickListener------
	//-----------------------------------------------
	

	interface OnCompanyItemClickListener {
		void onCompanyItemClick(Company company);
	}
	
	
	//-----------------------------------------------
	//---------------OnAlertChangeListener----
	//-----------------------------------------------
	@Override
	public void onAlertChangeListener(String alert, int pos) {
		// pos is used directly as a group index. This holds because the scroll bar and the adapter
		// are given the same title list in the same order.
		exListView.setSelectedGroup(pos);
	}
	
}
