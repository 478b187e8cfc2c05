/*
 * Gathers a username, password and check code into a User and checks them locally. It then runs
 * LoginTaobaoTask with this activity as its listener. onPreExecute shows a progress dialog, and
 * onPostExecute replaces the User with the result and reacts to its status string. The User field
 * is kept across submits, so a check code URL returned by one attempt shapes both the validation
 * and the shown panel for the next.
 */
package com.obnero.express.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.R;
import com.obnero.express.struct.User;
import com.obnero.express.task.LoginTaobaoTask;
import com.obnero.express.task.OnTaskExecuteListener;
import com.obnero.support.utils.LangUtil;

public class LoadTaoBaoActivity extends BaseActivity implements
		View.OnClickListener, OnTaskExecuteListener {

	private Button submit;
	private Button exit;
	private EditText taobaoid;
	private EditText taobaosn;
	private User user;
	private Context context;
	private EditText checkcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.load_toabao_activity);
		initView();
	}

	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		taobaoid = (EditText) findViewById(R.id.taobaoid);

		taobaosn = (EditText) findViewById(R.id.taobaosn);

		checkcode = (EditText) findViewById(R.id.checkcode);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			this.finish();
			break;
		case R.id.submit:
			// Kept between taps so that a check code URL from an earlier result stays on it.
			if (user == null) {
				user = new User();
			}
			buildUser();

			if (LangUtil.isNull(user.getUsername())
					|| LangUtil.isNull(user.getPassword())) {
				Toast.makeText(context, "用户名/密码填写错误", Toast.LENGTH_SHORT).show();
				return;
			}

			// A check code is required only when an earlier result supplied an image URL for one.
			if (!LangUtil.isNull(user.getCheckCodeUrl())
					&& LangUtil.isNull(user.getCheckCode())) {
				Toast.makeText(context, "验证码未填写", Toast.LENGTH_SHORT).show();
				return;
			}

			// This activity is passed as the OnTaskExecuteListener whose onPreExecute and
			// onPostExecute below show and dismiss the dialog.
			LoginTaobaoTask loginTask = new LoginTaobaoTask(context, user, this);
			loginTask.execute();
			break;

		}
	}

	private void buildUser() {
		user.setUsername(taobaoid.getText().toString());
		user.setPassword(taobaosn.getText().toString());
		user.setCheckCode(checkcode.getText().toString());
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void onPreExecute() {
		showLoadingDialog();

	}

	@Override
	public void onProgressUpdate(Object[] values) {

	}

	@Override
	public Object doInBackground(Object[]... params) {
		return null;
	}

	@Override
	public void onPostExecute(Object obj) {
		// Status is compared as a string: "need_check_code" shows the code panel, "false" hides
		// it, "true" reports success, and any other value reports failure.
		user = (User) obj;
		LinearLayout checkpanel = (LinearLayout) findViewById(R.id.checkcodepanel);
		TextView checkcode = (TextView) checkpanel
				.findViewById(R.id.checkcodeimage);
		if (user.getStauts().equals("need_check_code")) {
			checkpanel.setVisibility(View.VISIBLE);
			if (!LangUtil.isNull(user.getCheckCodeUrl())) {
				// The code image is loaded as the background of a TextView, not into an ImageView.
				UiHelper.showBackgroundFromUrl(context, checkcode, user.getCheckCodeUrl());
			}
			Toast.makeText(context, "登录失败,下次登录需要验证码", Toast.LENGTH_SHORT).show();
		} else if (user.getStauts().equals("false")) {
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
			checkpanel.setVisibility(View.GONE);
		} else if (user.getStauts().equals("true")) {
			Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
		}
		dismissLoadingDialog();
	}

	public ProgressDialog loginingDialog;

	public void showLoadingDialog() {
		// Each call makes a new dialog and overwrites the field, so dismissLoadingDialog closes
		// only the latest one.
		loginingDialog = new ProgressDialog(context);
		loginingDialog.setMessage("正在登录中...");
		loginingDialog.show();
	}

	public void dismissLoadingDialog() {
		if (loginingDialog != null) {
			loginingDialog.dismiss();
		}
	}
}
