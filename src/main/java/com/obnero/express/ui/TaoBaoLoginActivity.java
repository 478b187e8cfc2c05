/*
 * Logs the user in through LoginTaobaoTask and then opens TaobaoExpressActivity. onCreate asks
 * UiHelper for a saved user and skips the form when one has a cookie; otherwise the form is wired
 * up. Submit copies the fields into a User, checks the required values and runs the task with this
 * activity as its listener; onPreExecute shows a progress dialog, and onPostExecute reads the
 * returned User's status to reveal the check-code panel, report failure, or save the user and move
 * on. The User returned by one attempt is reused by the next, so its check-code URL carries over.
 */
package com.obnero.express.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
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

public class TaoBaoLoginActivity extends BaseActivity implements OnClickListener,OnTaskExecuteListener {

	private Button exit;
	private Context context;
	private Button submit;
	private EditText taobaoid;
	private EditText taobaosn;
	private EditText checkcode;
	
	/**
	 * A new dialog is created on every showLoadingDialog call; dismissLoadingDialog closes only
	 * the latest one.
	 */
	public ProgressDialog loginingDialog;
	
	private User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(R.layout.load_toabao_activity);
		
		loginState();
	}

	
	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		taobaoid = (EditText) findViewById(R.id.taobaoid);
		// TYPE_NULL keeps the soft keyboard from opening when the field gains focus;
		// EditTextOnClickListener switches it to text input on the first tap.
		taobaoid.setInputType(InputType.TYPE_NULL);
		taobaoid.setOnClickListener(new EditTextOnClickListener());
		taobaosn = (EditText) findViewById(R.id.taobaosn);
		checkcode = (EditText) findViewById(R.id.checkcode);
		
	}
	
	private void loginState() {
		User user = UiHelper.getUserInfo(this);
		// Any cookie other than the empty string, null included, counts as logged in: initView is
		// then skipped and the activity closes after starting TaobaoExpressActivity, so it does
		// not stay under it on the back stack.
		if(!"".equals(user.getCookie()))
		{
			goToLoginSuccedView(user);
			this.finish();
		}else
		{
			initView();
			
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit:
			this.finish();
			break;
		case R.id.submit:
			// Created only for the first attempt; after that it holds the User returned by the
			// last task.
			if(user == null)
			{
				user = new User();
			}
			buildUser();
			// break leaves the switch at once, so no task starts when a check fails.
			if(LangUtil.isNull(user.getUsername()) || LangUtil.isNull(user.getPassword()))
			{
				Toast.makeText(context, "用户名/密码填写错误", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The check code is required only once an earlier response has set a check-code URL on
			// this User.
			if(!LangUtil.isNull(user.getCheckCodeUrl()))
			{
				if(LangUtil.isNull(user.getCheckCode()))
				{
					Toast.makeText(context, "验证码未填写", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			LoginTaobaoTask loginTask = new LoginTaobaoTask(context,user,this);
			loginTask.execute();
			
			break;
		default:
			break;
		}

	}
	
	private void buildUser()  {
		user.setUsername(taobaoid.getText().toString());
		user.setPassword(taobaosn.getText().toString());
		user.setCheckCode(checkcode.getText().toString());
	}
	
	
	/**
	 * Only onPreExecute and onPostExecute do work in this listener; the other callbacks are empty.
	 */
	@Override
	public Object doInBackground(Object[]... params) {
		return null;
	}


	@Override
	public void onCancelled() {
		
	}


	@Override
	public void onPostExecute(Object param) {
		// The status string picks the branch: "need_check_code" shows the panel and loads the
		// image as the TextView's background, "true" saves the user and opens the next screen
		// without finishing this one, and "false" or any other value reports failure. The dialog
		// is dismissed after every branch.
		user = (User) param;
		
		LinearLayout checkpanel = (LinearLayout) findViewById(R.id.checkcodepanel);
		TextView checkcode = (TextView) checkpanel.findViewById(R.id.checkcodeimage);
		if(user.getStauts().equals("need_check_code"))
		{
			checkpanel.setVisibility(View.VISIBLE);
			
			if(!LangUtil.isNull(user.getCheckCodeUrl()))
			{
				UiHelper.showBackgroundFromUrl(context, checkcode, user.getCheckCodeUrl());
			}
			
			Toast.makeText(context, "登录失败,下次登录需要验证码", Toast.LENGTH_SHORT).show();
			//引导用户填写验证码 改变出界面
		}else if(user.getStauts().equals("false"))
		{
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
			checkpanel.setVisibility(View.GONE);
			// 用户需要重新登录
		}else if(user.getStauts().equals("true"))
		{
			UiHelper.saveUserInfo(this,user);
			
			Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
			//引导用户 去 查看数据
			goToLoginSuccedView(user);
			
		}else
		{
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
			// 用户需要重新登录
		}
		dismissLoadingDialog();
	}

	@Override
	public void onPreExecute() {
		showLoadingDialog();
	}


	@Override
	public void onProgressUpdate(Object[] param) {
	}

	
	
	public void showLoadingDialog()
	{
		loginingDialog = new ProgressDialog(context);
		loginingDialog.setMessage("正在登录中...");
		loginingDialog.show();
	}
	public void dismissLoadingDialog()
	{
		if(loginingDialog != null)
		{
			loginingDialog.dismiss();
		}
	}
	
	/**
	 * The user goes under the extra key "user"; TaobaoExpressActivity has to read it under that
	 * same key.
	 */
	private void goToLoginSuccedView(User user)
	{
		Intent goTaobaoIntent = new Intent(context, TaobaoExpressActivity.class);
		goTaobaoIntent.putExtra("user", user);
		context.startActivity(goTaobaoIntent);
	}
	
	
	private class EditTextOnClickListener implements OnClickListener
	{

		@Override
		public void onClick(View v) {
			((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT);
			UiHelper.showSoftInput(TaoBaoLoginActivity.this, v);
		}
		
	}
}
