/*
 * Shows a form for adding a parcel record, editing one, or viewing a finished one read-only.
 * onCreate binds the views, then doWhat reads the mode from the intent and fills the fields; for
 * edit mode it reads the passed Express and locks every input if that record is finished. The send
 * date lives in mYear, mMonth and mDay, which the date picker, the button label and buildExpress
 * all share. Add inserts a new row and opens the detail screen, while submit either rebuilds the
 * row when company or number changed or updates only date, remark and attention. Scanner and voice
 * results come back through onActivityResult, and delete goes through a small custom dialog.
 */
package com.obnero.express.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Company;
import com.obnero.express.struct.Express;
import com.obnero.support.utils.DateUtil;
import com.obnero.support.utils.IntentUtil;
import com.obnero.support.utils.LangUtil;
import com.obnero.appapi.util.PackageUtil;
import com.obnero.support.utils.ResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class AddExpressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * doWhat overwrites this from the intent, and submit and delete act only when it equals
	 * EXPRESS_DETAIL_DOEDIT. For a finished record it stays EXPRESS_DETAIL_DOEDIT even though the
	 * layout switches to the finished state.
	 */
	private int what = Constant.EXPRESS_DETAIL_DOADD;
	/**
	 * This holds the record passed in for edit mode and stays null in add mode.
	 */
	private Express express = null;

	private Button exit;
	private Button add;
	private Button del;
	private Button submit;
	private Button cancel;
	private Button company;
	private Button scan;
	private Button sttScan;
	private Button sendTime;
	
	private Context context;
	private EditText inputTelNum;
	private EditText num;
	private EditText remark;
	private CheckBox attention;
	private LinearLayout editPanel;
	
	private TextView alertInputTelNum;

	/**
	 * Hides the soft keyboard for the num field; onCreate posts the message 300 ms after setup.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			UiHelper.hideSoftInput(AddExpressActivity.this, num);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.add_express_activity);
		initView();
		doWhat();
		handler.sendEmptyMessageDelayed(0, 300);
	}

	private void doWhat() {

		Intent i = getIntent();

		// A missing extra falls back to add mode.
		what = i.getIntExtra(Constant.EXPRESS_DETAIL_TAG, Constant.EXPRESS_DETAIL_DOADD);
		 // Visibility is set before the switch so the finished branch can override it afterwards.
		 setViewVisibility(what);

		switch (what) {
		case Constant.EXPRESS_DETAIL_DOADD:
			// 设置默认值
			final Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so March is stored as 2, and updateSendTimeDisplay
			// adds 1 for display.
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			// The two leading spaces are only padding; checkUpdateExpress trims the label before
			// it compares dates.
			sendTime.setText("  " + updateSendTimeDisplay());
			break;
		case Constant.EXPRESS_DETAIL_DOEDIT:
			// Edit mode requires the EXPRESS_VO extra; without it express stays null and the
			// next line throws.
			express = (Express) i.getSerializableExtra(Constant.EXPRESS_VO);
			// isFinish chooses between the editable form and the locked read-only form.
			if (!express.isFinish()) {
				setupEditView();
			} else {
				setupFinishView();
				 setViewVisibility(Constant.EXPRESS_DETAIL_ISFINISH);
			}
			break;
		default:
			Toast.makeText(context, "Sorry,出错了!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Maps a mode to which of add, del and the edit panel are shown; an unknown mode leaves the
	 * layout defaults.
	 */
	private void setViewVisibility(int doWhat) {

		switch (doWhat) {
		case Constant.EXPRESS_DETAIL_DOADD:
			add.setVisibility(View.VISIBLE);
			del.setVisibility(View.GONE);
			editPanel.setVisibility(View.GONE);
			break;
		case Constant.EXPRESS_DETAIL_DOEDIT:
			add.setVisibility(View.GONE);
			del.setVisibility(View.VISIBLE);
			editPanel.setVisibility(View.VISIBLE);
			break;
		case Constant.EXPRESS_DETAIL_ISFINISH:
			del.setVisibility(View.VISIBLE);
			add.setVisibility(View.GONE);
			editPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void setupEditView() {
		// mYear, mMonth,
		// mDay
		final Calendar c = Calendar.getInstance();
		// sendTime is stored as epoch milliseconds in a String, so Long.parseLong throws
		// NumberFormatException if it holds anything else.
		c.setTimeInMillis(Long.parseLong(express.getSendTime()));
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		sendTime.setText("  " + updateSendTimeDisplay());

		// company

		company.setText(" " + express.getCompany());

		num.setText(express.getNum());

		remark.setText(express.getRemark());

		attention.setChecked(express.isAttention());

	}

	/**
	 * Fills the same fields as setupEditView but disables each input, so a finished record can
	 * only be deleted or left.
	 */
	private void setupFinishView() {

		final Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(Long.parseLong(express.getSendTime()));
		mYear = c2.get(Calendar.YEAR);
		mMonth = c2.get(Calendar.MONTH);
		mDay = c2.get(Calendar.DAY_OF_MONTH);
		sendTime.setText("  " + updateSendTimeDisplay());
		sendTime.setClickable(false);
		
		// company,
		company.setText("  " + express.getCompany());
		company.setClickable(false);
		// num, scan,
		num.setText(express.getNum());
		num.setClickable(false);
		num.setEnabled(false);
		// Turning off focus as well as enabled keeps the keyboard from opening on the field.
		num.setFocusable(false);
		scan.setClickable(false);
		scan.setEnabled(false);
		// remark,
		remark.setText(express.getRemark());
		remark.setClickable(false);
		remark.setEnabled(false);
		remark.setFocusable(false);
		// attention

		attention.setChecked(express.isAttention());
		attention.setClickable(false);
		attention.setEnabled(false);

	}

	/**
	 * Must run before doWhat, because setViewVisibility and both setup methods use these fields.
	 */
	private void initView() {

		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		add = (Button) findViewById(R.id.add);
		add.setOnClickListener(this);
		del = (Button) findViewById(R.id.del);
		del.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		company = (Button) findViewById(R.id.company);
		company.setOnClickListener(this);
		scan = (Button) findViewById(R.id.scan);
		scan.setOnClickListener(this);
		sttScan = (Button) findViewById(R.id.stt_scan);
		sttScan.setOnClickListener(this);
		sendTime = (Button) findViewById(R.id.send_time);
		sendTime.setOnClickListener(this);
		num = (EditText) findViewById(R.id.num);
		remark = (EditText) findViewById(R.id.remark);
		attention = (CheckBox) findViewById(R.id.attention);
		editPanel = (LinearLayout) findViewById(R.id.edit_panel);
		inputTelNum = (EditText)findViewById(R.id.tel_num);
		alertInputTelNum = (TextView)findViewById(R.id.alert_input_tel);
	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.exit:
			finish();
			break;
		case R.id.del:
			deleteDialog();
			break;
		case R.id.company:
			ChooseCompanyDialog dialog = new ChooseCompanyDialog(context);

			dialog.setItemClickListener(new ChooseCompanyDialog.OnCompanyItemClickListener() {
				@Override
				public void onCompanyItemClick(Company value) {
					// The tag keeps the chosen Company object; the add branch reads the company
					// back from this tag, not from the label text.
					company.setText("  " + value.getName());
					company.setTag(value);
					
					// Companies flagged by getIsVildcode show the phone number field, and
					// buildExpress stores that field's text as the vildcode.
					if(value.getIsVildcode()){
						alertInputTelNum.setVisibility(View.VISIBLE);
						inputTelNum.setVisibility(View.VISIBLE);
					}else{
						alertInputTelNum.setVisibility(View.GONE);
						inputTelNum.setVisibility(View.GONE);
					}
				}

			});

			dialog.show();
			break;
		case R.id.stt_scan:
			if(IntentUtil.isIntentAvailable(context, RecognizerIntent.ACTION_RECOGNIZE_SPEECH)){
				// The request code is the one matched in onActivityResult.
				IntentUtil.startVoiceRecognitionActivity(this, Constant.VOICE_RECOGNITION_REQCODE);
			}else{
				sttScan.setEnabled(false);
				Toast.makeText(context, "Sorry,语音录入功能,暂时无法使用", Toast.LENGTH_SHORT).show();;
			}
			break;
		case R.id.scan:
			 // A scan is started only when the scanner package is installed and some activity
			 // answers QR_SCAN_ACTION. Otherwise the bundled scanner APK is copied from assets
			 // into the files directory and an install is started.
			 int result = PackageUtil.checkAppIsSystemUpdate(context, "com.google.zxing.client.android");
			if (result!=PackageUtil.NO_INSTALL_APP && IntentUtil.isIntentAvailable(context,
					Constant.QR_SCAN_ACTION)) {
				// The request code must match onActivityResult, which writes SCAN_RESULT into num.
				IntentUtil.startQrScannerActivity(this, Constant.QR_SCANNER_REQCODE);
				
			} else {

				Toast.makeText(
						context,
						"第一次使用本机需要安装条码扫描器才能使用该功能,正在安装.\n 请安装完成后再此尝试使用.",
						Toast.LENGTH_SHORT).show();
				final String tempPath = context.getFilesDir()+File.separator+Constant.QR_SCANNER_APK;
				final File temp = new File(tempPath);
				// Any earlier copy at tempPath is removed before the bundled APK is copied again.
				if(temp.exists()){
					temp.delete();
				}
				
				if (ResUtil.copyFromAssetsToApkfiles(context,
						Constant.QR_SCANNER_APK, Constant.QR_SCANNER_APK)) {
					// The install starts only if the copy reports success, and the user then has
					// to tap scan again, as the toast says.
					PackageUtil.doInstall(context, tempPath);
				}
			}
			break;
		case R.id.send_time:
			Toast.makeText(context, "填写起送时间", Toast.LENGTH_SHORT).show();
			// Activity-managed dialogs are built once in onCreateDialog from the date fields at
			// that moment and are reused on later calls.
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.add:
			// Only checks that the company label and the number are not empty; the Company itself
			// comes from the tag set by the chooser.
			if (checkSaveExpress()) {
				 Company cny = (Company) company.getTag();
				 // 新增快递到数据库,并且转到快递详细页面
				 Express exp = buildExpress(cny);
				 // insertExpress returns the new row id, which is set on exp so the detail screen
				 // receives a record that carries its id.
				 long expressId = DbInterface.insertExpress(context,exp);
				 exp.setId(expressId);
				 Intent goExpress = new Intent(context, ExpressDetailActivity.class);
				 goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, exp);
				 startActivity(goExpress);
				 finish();
			} else {
				Toast.makeText(context, "请保证快递公司与快递单号填写完整后再试!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.submit:
			// In add mode submit does nothing; only a loaded record can be changed.
			if (what == Constant.EXPRESS_DETAIL_DOEDIT && express != null) {
				// If the company or number changed, the whole record is rebuilt; the company is
				// looked up by its trimmed label because the tag is set only when the chooser was
				// used.
				if (checkEditExpress()) {
					// company和num的编辑处理
					if (checkSaveExpress()) {
						Company cny = DbInterface.getCompanyByName(context,company.getText().toString().trim());
						Express exp = buildExpress(cny);
						// Keeping the old id makes the update overwrite the existing row.
						// buildExpress resets flowTime to now and clears expressInfo and
						// lastExpressItem, so earlier tracking data is dropped when company or
						// number change.
						exp.setId(express.getId());
						DbInterface.updateExpressById(context,exp,""+express.getId());
						Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
						
						Intent goExpress = new Intent(context, ExpressDetailActivity.class);
						goExpress.putExtra(Constant.EXPRESS_DETAIL_TAG, exp);
						startActivity(goExpress);
						finish();
					}else{
						Toast.makeText(context, "请保证快递公司与快递单号填写完整后再试!",
								Toast.LENGTH_SHORT).show();
					}
				} else if (checkUpdateExpress()) {

					// 快递没有修改其他任何数据,仅仅修改了起送时间,备注,关注
					final Calendar nc3 = Calendar.getInstance();
					// Calendar.set(y, m, d) keeps the time of day from getInstance, so the stored
					// millis carry the moment of saving rather than midnight.
					nc3.set(mYear, mMonth, mDay);
					express.setSendTime("" + nc3.getTimeInMillis());
					
					express.setAttention(attention.isChecked());
					express.setRemark(remark.getText().toString());
					//修改到数据库
					DbInterface.updateExpressById(context,express,""+express.getId());
					//关闭页面回到快递查询
					Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
					finish();

				}
			}
			// When nothing at all changed, neither branch runs and the screen stays open with no
			// message.
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	/**
	 * 判断快递是否只更新了sendTime,remark,attention
	 * 
	 * @return
	 */
	private boolean checkUpdateExpress() {
		// Compares the stored date, formatted as yyyy-MM-dd, with the trimmed button label. For
		// example, month index 2 and day 5 give "-03-05" on both sides, because
		// updateSendTimeDisplay uses the same year-month-day order.
		boolean result = false;
		String s1 = DateUtil.formatTime(Long.valueOf(express.getSendTime()),
				"yyyy-MM-dd");
		String s2 = sendTime.getText().toString().trim();

		if (!s1.equals(s2)) {
			return result = true;
		}

		boolean a1 = express.isAttention();
		boolean a2 = attention.isChecked();

		if (a1 != a2) {
			return result = true;
		}

		String r1 = express.getRemark();
		String r2 = remark.getText().toString();

		if (!r1.equals(r2)) {
			return result = true;
		}

		return result;
	}

	/**
	 * 判断快递是否做过其他修改
	 * 
	 * @return
	 */
	private boolean checkEditExpress() {
		// The company label gets a leading space in setupEditView, and the trim here removes it so
		// an untouched label matches the stored name.
		boolean result = false;

		String c1 = express.getCompany();
		String c2 = company.getText().toString().trim();
		if (!c1.equals(c2)) {
			return result = true;
		}

		String n1 = express.getNum();
		String n2 = num.getText().toString();

		if (!n1.equals(n2)) {
			return result = true;
		}

		return result;
	}

	/**
	 * Returns false when LangUtil.isNull flags the trimmed company label or the untrimmed number
	 * text.
	 */
	private boolean checkSaveExpress() {
		boolean result = true;

		if (LangUtil.isNull(company.getText().toString().trim())
				|| LangUtil.isNull(num.getText().toString())) {
			return result = false;
		}

		return result;
	}

	private Express buildExpress(Company cny) {
		// This local variable shadows the express field, so building a record never changes the
		// loaded one.
		Express express = new Express();
		express.setCompany(cny.getName());
		express.setShortcode(cny.getShortCode());
		express.setNum(num.getText().toString());
		final Calendar c2 = Calendar.getInstance();
		c2.set(mYear, mMonth, mDay);
		express.setSendTime("" + c2.getTimeInMillis());
		express.setAttention(attention.isChecked());
		express.setRemark(remark.getText().toString());
		// The phone field is read even when it is hidden, so whatever text it holds is stored.
		express.setVildcode(String.valueOf(inputTelNum.getText()));
		// 补充数据
		express.setFlowTime("" + System.currentTimeMillis());
		express.setExpressInfo("");
		express.setLastExpressItem("");
		return express;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==Constant.QR_SCANNER_REQCODE){
			if(resultCode == RESULT_OK){
				// The scanner's SCAN_RESULT extra replaces the number text.
				String scanResult = data.getStringExtra("SCAN_RESULT");
				num.setText(scanResult);
			}
		}else if(requestCode==Constant.VOICE_RECOGNITION_REQCODE){
			if(resultCode == RESULT_OK){
				// Recognized phrases are only written to the log under the tag tracer; nothing in
				// the form is set from them.
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				for (int i = 0; i < matches.size(); i++) {
					Log.i("tracer", "matche:"+i+matches.get(i));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onConfigurationChangedLayout();
	}

	/**
	 * Landscape和Portrait下需要不同的layout的时候才需要重写此方法
	 */
	private void onConfigurationChangedLayout() {
	}

	/**
	 * This id links showDialog in onClick to the case in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 1;
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// monthOfYear is zero-based like Calendar.MONTH, so it can be stored directly.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			sendTime.setText("  " + updateSendTimeDisplay());
		}
	};
	private int mYear;
	private int mMonth;
	private int mDay;

	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Unknown ids yield null, which means no dialog is shown.
		Dialog result = null;
		switch (id) {
		case DATE_DIALOG_ID:
			result = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,mDay);
		}
		return result;
	}

	private String updateSendTimeDisplay() {
		// mMonth is zero-based, so 1 is added before padding; for example, month index 0 is shown
		// as month 1.
		return 
		mYear + "-" + DateUtil.pad(mMonth + 1) + "-"
				+ DateUtil.pad(mDay);
	}
	
	/**
	 * Keeps the latest delete dialog so cancalDialog can dismiss it from the button listener.
	 */
	private AlertDialog deleteDialog;
	
	private void deleteDialog(){
		
		// The builder shows an empty dialog first, and the custom layout is then attached with
		// addContentView.
		deleteDialog = new AlertDialog.Builder(this).show();
		View view = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);

		TextView text = (TextView) view.findViewById(R.id.dcontent);
		text.setText("你确定要删除吗?");
		Button ok = (Button) view.findViewById(R.id.ok);
		ok.setOnClickListener(deleteOnClickListener);
		Button cancal = (Button) view.findViewById(R.id.cancel);
		cancal.setOnClickListener(deleteOnClickListener);

		deleteDialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

	}
	
	private void cancalDialog() {
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}
	
	private View.OnClickListener deleteOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ok:
				// Deletion only happens for a loaded record; a finished record still counts, since
				// what stays EXPRESS_DETAIL_DOEDIT.
				if(what==Constant.EXPRESS_DETAIL_DOEDIT && express!=null){
					boolean result = DbInterface.deleteExpressById(context, express.getId());
					if(result){
						Toast.makeText(context, "删除跟踪记录:"+express.getShortcode()+"成功", Toast.LENGTH_SHORT).show();
						finish();
					}else{
						Toast.makeText(context, "删除跟踪记录:"+express.getShortcode()+"失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
			// The dialog closes after either button, including after a failed delete, which leaves
			// the form open.
			cancalDialog();
		}

	};
}
