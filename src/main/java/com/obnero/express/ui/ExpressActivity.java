/*
 * Lists the parcels DbInterface reports as unfinished and lets the user add a new one or open one.
 * The list is read when the view is built and read again in every onResume, so changes made in
 * other screens appear when the user returns. Tapping a row opens ExpressDetailActivity only for a
 * parcel that can be tracked; otherwise a toast shows its company and number.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.obnero.express.struct.Express;

import java.util.ArrayList;

public class ExpressActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView expressListView;
	private Context context;
	private ExpressAdapter adpater;
	private ArrayList<Express> expressList;
	private Button exit;
	private Button add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.express_list_activity);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("expressdev", "ExpressActivity onResume");
		// onResume also runs after onCreate, so on first start the list is read twice. The null
		// check guards against the adapter not having been created yet.
		if (adpater != null) {
			expressList = DbInterface.getUnFinishExpress(context);
			adpater.setExpressList(expressList);
			adpater.notifyDataSetChanged();
		}
	}

	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
		expressListView = (ListView) findViewById(R.id.expresslist);
		expressList = DbInterface.getUnFinishExpress(context);
		adpater = new ExpressAdapter(this, expressList, false);
		expressListView.setAdapter(adpater);
		expressListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.add:
			Intent goExpress = new Intent(context, AddExpressActivity.class);
			// Opens the add screen in its add mode.
			goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, Constant.EXPRESS_DETAIL_DOADD);
			startActivity(goExpress);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView expressIdTv = (TextView) view.findViewById(R.id.express_id);
		// Expects the row's id view to carry its Express as its tag.
		Express express = (Express) expressIdTv.getTag();
		Log.i("ed", "express: " + express.getExpresEnvelope().getMessage());
		// Parcels that cannot be tracked stay on this screen and only show a toast.
		if (express.isCanFlow()) {
			Intent goExpress = new Intent(context, ExpressDetailActivity.class);
			// The whole Express object is passed as the extra under the detail tag key.
			goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, express);
			startActivity(goExpress);
		} else {
			Toast.makeText(
					context,
					(express.getCompany()) + ":" + express.getNum() + "不可跟踪",
					Toast.LENGTH_SHORT).show();
		}
	}

}
