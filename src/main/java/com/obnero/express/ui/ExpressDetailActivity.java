/*
 * Picks the data source when the screen opens. It either fetches fresh progress or renders the
 * envelope already stored on the Express. doLoadingEnd and doRefaushEnd pair with the two task
 * tags: each stores the returned envelope on the Express and rebuilds the list, and each undoes
 * the loading UI that its tag's starter put up. The delete, edit and toggle buttons write to the
 * database through DbInterface. The toggles also set the same flag on the in-memory Express, so
 * the object this screen holds stays in step with what was saved.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Express;
import com.obnero.express.struct.ExpressEnvelope;
import com.obnero.express.task.GetExpressDataTask;
import com.obnero.support.utils.DateUtil;
import com.obnero.support.utils.LangUtil;
import com.obnero.support.utils.NetWorkUtil;

/**
 * Shows one Express passed in the intent extra Constant.EXPRESS_DETAIL_TAG and fetches its
 * progress with GetExpressDataTask. The task is started with tag 0 when the screen opens and with
 * tag 1 when the id button is tapped.
 */
public class ExpressDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private View rootView;
	private TextView info;
	private TextView name;
	private TextView time;
	private ListView datas;
	private TextView message;
	private Button expressId;
	private Button delete;
	private Button edit;
	private ProgressBar ppr;
	private Express express;
	private ToggleButton isfinish;
	private ToggleButton isattention;
	private Context context;
	public static final int LOADING_EXPRESS_HANDLER_TAG = 0;
	public static final int REFAUSH_EXPRESS_HANDLER_TAG = 1;

	private ExpressDetailAdapter expressDetailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		// Window features must be requested before any content view is set, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		// Read before initView and setupTitleView, because setupTitleView reads the company,
		// remark, send time and flags from it.
		express = getExpress();
		setContentView(R.layout.express_detail_activity);
		initView();
		setupTitleView();
		// With auto refresh on, the stored progress is cleared so that an old envelope's info is
		// not treated as current.
		if (SettingHelper.IS_AUTO_REFUSH) {
			express.setExpressInfo("");
		}
		String expressInfo = express.getExpressInfo();
		// Fetch when auto refresh is on or no progress is stored; otherwise render the stored
		// envelope and, if it is old, warn the user.
		if (SettingHelper.IS_AUTO_REFUSH
				|| (express != null && LangUtil.isNull(expressInfo))) {
			// 检测网络是否可用,如果可以则获取新的数据
			if (NetWorkUtil.hasActiveNetwork(context)) {
				loadNewExpressEnvelope();
			} else {
				Toast.makeText(context, "无可用网络连接,请检查网络状态后重试!",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			addDataForListView();
			if (!SettingHelper.IS_AUTO_REFUSH) {
				String flowTime = express.getFlowTime();
				// 提醒用户这个快递已经很久没更新了,请用户手动更新或者修改快递状态.
				if (isAlertUpdate(flowTime)) {
					Toast.makeText(
							context,
							"该快递已经超过"
									+ SettingHelper.ALERT_TIME_RANGE
									+ "小时未同步进度"
									+ ",请手动同步新进度.\n 如果您已经确定不再需要同步,请将它设置为完成", Toast.LENGTH_SHORT)
							.show();
				}
			}

		}
	}

	/**
	 * flowTime is a millisecond epoch value held as a string. The hour range is turned into
	 * milliseconds: with ALERT_TIME_RANGE 24 the limit is 86,400,000 ms, so a flowTime 25 hours
	 * old (90,000,000 ms) returns true, and a gap of exactly the limit returns false.
	 */
	private boolean isAlertUpdate(String flowTime) {
		long nowSystemTime = System.currentTimeMillis();
		long lastSystemTime = Long.valueOf(flowTime);
		if ((nowSystemTime - lastSystemTime) > (SettingHelper.ALERT_TIME_RANGE
				* 60 * 60 * 1000)) {
			return true;
		}
		return false;
	}

	/**
	 * Reverses the express_id branch of onClick by showing the button again and hiding the
	 * spinner.
	 */
	public void doRefaushEnd(ExpressEnvelope ee) {
		express.setExpresEnvelope(ee);
		expressId.setVisibility(View.VISIBLE);
		ppr.setVisibility(View.GONE);
		addDataForListView();
	}

	/**
	 * Removes the footer that loadNewExpressEnvelope added; rootView is assigned only there.
	 */
	public void doLoadingEnd(ExpressEnvelope ee) {
		express.setExpresEnvelope(ee);
		datas.removeFooterView(rootView);
		addDataForListView();
	}

	private void initView() {
		message = (TextView) findViewById(R.id.message);

		expressId = (Button) findViewById(R.id.express_id);
		expressId.setOnClickListener(this);
		info = (TextView) findViewById(R.id.info);
		name = (TextView) findViewById(R.id.name);
		name.setSelected(true);
		time = (TextView) findViewById(R.id.time);
		datas = (ListView) findViewById(R.id.express_detail_list);

		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		ppr = (ProgressBar) findViewById(R.id.ppr);
		edit = (Button) findViewById(R.id.edit);
		edit.setOnClickListener(this);

		isfinish = (ToggleButton) findViewById(R.id.isfinish);
		isfinish.setOnClickListener(this);

		isattention = (ToggleButton) findViewById(R.id.isattention);
		isattention.setOnClickListener(this);
	}

	/**
	 * Returns null when the intent carries no extra under EXPRESS_DETAIL_TAG.
	 */
	private Express getExpress() {
		Express express = (Express) getIntent().getSerializableExtra(
				Constant.EXPRESS_DETAIL_TAG);
		return express;
	}

	private void setupTitleView() {
		info.setText(express.getCompany());
		name.setText(express.getRemark());
		// getSendTime must hold a parsable long; DateUtil turns it into text relative to now.
		String showBefore = DateUtil.showBeforeCurrentDateMsg(Long.valueOf(express
				.getSendTime()));
		time.setText(showBefore);
		isfinish.setChecked(express.isFinish());
		isattention.setChecked(express.isAttention());
	}

	/**
	 * Builds a new adapter on every call instead of updating the old one. getExpresEnvelope must
	 * not return null, because getMessage is called on it.
	 */
	public void addDataForListView() {
		ExpressEnvelope envelope = express.getExpresEnvelope();
		message.setText(envelope.getMessage());
		expressDetailAdapter = new ExpressDetailAdapter(this,
				envelope.getDatas());
		datas.setAdapter(expressDetailAdapter);
	}

	/**
	 * The footer is inflated and added before addDataForListView sets the adapter, which older
	 * ListView versions require. Any envelope already present is shown while the task runs.
	 */
	private void loadNewExpressEnvelope() {
		rootView = LayoutInflater.from(this).inflate(R.layout.procced_dialog,
				null);
		datas.addFooterView(rootView);
		addDataForListView();
		GetExpressDataTask ed = new GetExpressDataTask(this, express,
				LOADING_EXPRESS_HANDLER_TAG);
		ed.execute();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.express_id:
			if (NetWorkUtil.hasActiveNetwork(context)) {
				Toast.makeText(context, "正在更新进度", Toast.LENGTH_SHORT).show();
				// The button stays hidden and the spinner visible until doRefaushEnd swaps them
				// back.
				expressId.setVisibility(View.GONE);
				ppr.setVisibility(View.VISIBLE);
				GetExpressDataTask ed = new GetExpressDataTask(this, express,
						REFAUSH_EXPRESS_HANDLER_TAG);
				ed.execute();
			} else {
				Toast.makeText(context, "无可用网络连接,请检查网络状态后重试!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.delete:
			if (DbInterface.deleteExpressById(context, express.getId())) {
				Toast.makeText(
						context,
						"删除跟踪记录:" + express.getShortcode() + "成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						context,
						"删除跟踪记录:" + express.getShortcode() + "失败",
						Toast.LENGTH_SHORT).show();
			}
			// The screen closes whether the delete succeeded or failed.
			this.finish();
			break;
		case R.id.edit:
			UiHelper.startAddExpressForEdit(context, express);
			// Closing here leaves only the edit screen open, so this screen's copy of the Express
			// is not shown again.
			this.finish();
			break;
		case R.id.isfinish:
			// The database write comes first; the id is sent as a string through the empty-string
			// concatenation.
			DbInterface.updateIsFinishByExpressId(context,
					isfinish.isChecked(), express.getId() + "");
			express.setFinish(isfinish.isChecked());
			String alertStr = "";
			if (isfinish.isChecked()) {
				alertStr = "快递单已完成,将不再跟踪进度";
			} else {
				alertStr = "该快递单被设置为继续跟踪";
			}
			Toast.makeText(context, alertStr, Toast.LENGTH_SHORT).show();
			break;
		case R.id.isattention:
			DbInterface.updateIsAttentionByExpressId(context,
					isattention.isChecked(), express.getId() + "");
			express.setAttention(isattention.isChecked());

			String alertStr2 = "";
			if (isattention.isChecked()) {
				alertStr2 = "已关注该快递单";
			} else {
				alertStr2 = "取消关注该快递单";
			}
			Toast.makeText(context, alertStr2, Toast.LENGTH_SHORT).show();

			break;
		default:
			break;
		}

	}
}
