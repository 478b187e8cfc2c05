/*
 * Home screen. It shows a grid menu whose adapter also handles item clicks, an exit confirmation
 * dialog, and a header dialog with share, rate and about entries. One onClick serves the screen's
 * buttons and the buttons inside both dialogs, since each dialog builder registers this activity
 * on its views. finish is overridden so that any close, including the back key's default path,
 * first asks for confirmation. Only after OK does it actually finish, delete cached files and save
 * an empty User.
 */
package com.obnero.express.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obnero.express.BaseActivity;
import com.obnero.express.R;
import com.obnero.express.struct.User;
import com.obnero.express.uiextend.gridmenu.MainMenuAdapter;
import com.obnero.express.utils.U;
import com.obnero.support.utils.IntentUtil;
import com.obnero.support.utils.MarketUtil;

public class MenuActivity extends BaseActivity implements View.OnClickListener {

	private GridView mainMenu;
	private Button exit;
	private Context context;
	private Button about;
	AlertDialog exitDialog;
	AlertDialog headDialog;
	/**
	 * Stays false until OK is pressed; finish reads it to decide between closing and showing the
	 * dialog.
	 */
	boolean submitExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_activity);
		context = this;
		controlAdShow(this);
		initView();
	}

	// 「菜单」按钮显示“分享应用，给评分、关于应用”
	private void initView() {
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);

		about = (Button) findViewById(R.id.about);
		about.setOnClickListener(this);

		mainMenu = (GridView) findViewById(R.id.main_menu);
		MainMenuAdapter mAdapter = new MainMenuAdapter(this);
		mainMenu.setAdapter(mAdapter);
		mainMenu.setOnItemClickListener(mAdapter);
	}

	@Override
	public void onClick(View v) {
		Intent goAbout = null;
		switch (v.getId()) {
		case R.id.exit:
			exitDialog();
			break;
		case R.id.cancel:
			cancalDialog();
			break;
		case R.id.ok:
			// The flag must be set before finish is called, or the override would open the exit
			// dialog again.
			submitExit = true;
			cancalDialog();
			this.finish();
			break;
		case R.id.btn_menu_share:
			IntentUtil.startShareTextIntent(context, "分享", "快递跟踪为你提供快递,物流跟踪.\n 可以到各大电子市场中下载");
			// headDialog is assigned in headMenuDialog before these buttons exist, so it is set
			// whenever they are clicked.
			headDialog.dismiss();
			break;
		case R.id.btn_menu_rate:
			MarketUtil.goMarketByPackageName(context, "com.obnero.express");
			headDialog.dismiss();
			break;
		case R.id.btn_menu_about:
			goAbout = new Intent(context, AboutActivity.class);
			startActivity(goAbout);
			headDialog.dismiss();
			break;
		case R.id.about:
			headMenuDialog();
			break;
		}
	}

	private void exitDialog() {
		// The dialog is shown first and its view is added afterwards through addContentView; each
		// call creates a new dialog and replaces the field.
		exitDialog = new AlertDialog.Builder(MenuActivity.this).show();
		View view = LayoutInflater.from(MenuActivity.this).inflate(
				R.layout.exit_dialog, null);
		Button ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(this);
		Button cancal = (Button) view.findViewById(R.id.cancel);
		cancal.setOnClickListener(this);
		exitDialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

	}

	private void cancalDialog() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}

	private void headMenuDialog() {
		headDialog = new AlertDialog.Builder(MenuActivity.this).show();
		View view = LayoutInflater.from(MenuActivity.this).inflate(
				R.layout.head_menu, null);

		LinearLayout btnMenuShare = (LinearLayout) view
				.findViewById(R.id.btn_menu_share);
		btnMenuShare.setOnClickListener(this);

		LinearLayout btnMenuRate = (LinearLayout) view
				.findViewById(R.id.btn_menu_rate);
		btnMenuRate.setOnClickListener(this);

		LinearLayout btnMenuAbout = (LinearLayout) view
				.findViewById(R.id.btn_menu_about);
		btnMenuAbout.setOnClickListener(this);

		headDialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 70));
		// Layout params exist only after addContentView, so this read must come after it. The cast
		// relies on the dialog's container supplying margin-capable params.
		ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
		mp.rightMargin=20;
		mp.leftMargin=20;
		view.setLayoutParams(mp);
	}

	@Override
	public void finish() {
		if (submitExit) {
			// Runs the real finish first, then clears cache files and overwrites the saved user
			// info with an empty User.
			super.finish();
			U.deleteCacheFiles(this);
			UiHelper.saveUserInfo(this, new User());
		} else {
			// Without confirmation, any call to finish opens the exit dialog instead of closing.
			exitDialog();
		}

	}

}
