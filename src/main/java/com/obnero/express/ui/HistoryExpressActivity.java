/*
 * Lists the finished expresses read from DbInterface.getFinishExpress. The query runs again on
 * every resume so the rows reflect changes made on other screens. Tapping a row opens
 * ExpressDetailActivity, but only for an Express that can still be followed.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;

import java.util.ArrayList;

public class HistoryExpressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button exit;
	private Button add;
	private ListView expressListView;
	private ExpressAdapter adpater;
	private ArrayList<Express> expressList;
	private Context context;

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
		// On the first start initView has already built the adapter, so this repeats the initView
		// query. Later resumes pick up flags changed in the detail screen.
		if (adpater != null) {
			expressList = DbInterface.getFinishExpress(context);
			adpater.setExpressList(expressList);
			adpater.notifyDataSetChanged();
		}
	}

	private void initView() {

		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);

		add = (Button) findViewById(R.id.add);
		// The add button is hidden on this screen, along with the divider below.
		add.setVisibility(View.GONE);
		add.setOnClickListener(this);

		ImageView divider = (ImageView) findViewById(R.id.divider1);
		divider.setVisibility(View.GONE);

		expressListView = (ListView) findViewById(R.id.expresslist);
		expressList = DbInterface.getFinishExpress(context);
		adpater = new ExpressAdapter(HistoryExpressActivity.this, expressList,
				true);
		expressListView.setAdapter(adpater);
		expressListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			this.finish();
			break;

		case R.id.add:
			Intent goExpress = new Intent(context, AddExpressActivity.class);
			goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, Constant.EXPRESS_DETAIL_DOADD);
			startActivity(goExpress);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The Express comes from the tag on the row's express_id view, not from position, so the
		// adapter must store it there.
		TextView expressIdTv = (TextView) view.findViewById(R.id.express_id);
		Express express = (Express) expressIdTv.getTag();
		// An Express that cannot be followed does not open the detail screen; a toast shows its
		// company and number instead.
		if (express.isCanFlow()) {
			Intent goExpress = new Intent(context, ExpressDetailActivity.class);
			goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, express);
			startActivity(goExpress);
		} else {
			Toast.makeText(context,
					express.getCompany() + ":" + express.getNum() + "不可跟踪",
					Toast.LENGTH_SHORT).show();
		}

	}

}
