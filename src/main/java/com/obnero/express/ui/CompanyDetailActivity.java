/*
 * A form for adding, editing or deleting a single courier company. The mode extra in the intent
 * decides which action buttons appear. In edit/delete mode the Company extra pre-fills the fields.
 * The add, delete and update buttons all go through setFirmInfo. It builds a Company from the
 * fields, checks the name, its sort letter and duplicates, then sets result 1, closes and writes
 * the change through DbInterface. The dial and link views pass the entered phone number and web
 * address to other apps through implicit intents.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnero.express.BaseActivity;
import com.obnero.express.Constant;
import com.obnero.express.R;
import com.obnero.express.database.DbInterface;
import com.obnero.express.struct.Company;
import com.obnero.support.utils.PinyinUtil;

public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * The first letter of a sort key must be found in this string.
	 */
	public static final String allEnS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * These mode values double as request codes in CompanyActivity. onCreate accepts only ADD and
	 * DELETE as modes; UPDATE is used only as the update button's action.
	 */
	public static final int ADD_COMPANY_INFO = 1;
	public static final int DELETE_COMPANY_INFO = 2;
	public static final int UPDATE_COMPANY_INFO = 3;
	private Button titleExit;
	private Button back;
	private Button add;
	private Button delete;
	private Button update;
	private EditText firmName;
	private EditText firmTel;
	private EditText firmNetUrl;
	private CheckBox isUsered;
	
	private TextView firmAlert;
	private TextView dialTelNum;
	private TextView linkNet;
	
	private Company company;
	private Context context;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.company_detail_activity);
		context = this;
		initView();
		Intent it = getIntent();
		// With no mode extra, the screen opens in add mode.
		int doWhat = it.getIntExtra(Constant.COMPANY_DETAIL_TAG, ADD_COMPANY_INFO);
		// Null in add mode. In that case setFirmInfo treats the form as a new company.
		company = (Company)it.getSerializableExtra(Constant.COMPANY_VO);
		switch (doWhat) {
		case ADD_COMPANY_INFO :
			  add.setVisibility(View.VISIBLE);
			break;
		
	    case DELETE_COMPANY_INFO :
		 	  // DELETE mode requires a non-null Company extra.
		 	  firmName.setText(company.getName());
			  firmTel.setText(company.getTel());
			  firmNetUrl.setText(company.getWeb());
			  delete.setVisibility(View.VISIBLE);
			  update.setVisibility(View.VISIBLE);
			  isUsered.setChecked(company.isCommon());
			break;

		default:
			// Any other mode, UPDATE_COMPANY_INFO included, shows an error toast and closes the
			// screen.
			Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
		
	}
	
	
	private void initView(){
		titleExit = (Button)findViewById(R.id.exit);
		titleExit.setOnClickListener(this);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		add = (Button)findViewById(R.id.add);
		// All three action buttons start hidden, and onCreate reveals the ones the mode allows.
		add.setVisibility(View.GONE);
		add.setOnClickListener(this);
		delete = (Button)findViewById(R.id.delete);
		delete.setOnClickListener(this);
		delete.setVisibility(View.GONE);
		update = (Button)findViewById(R.id.update);
		update.setOnClickListener(this);
		update.setVisibility(View.GONE);
		firmName = (EditText)findViewById(R.id.firm_name);
		// TYPE_NULL stops the keyboard from opening on focus. A tap on the field switches it to
		// text input and shows the keyboard.
		firmName.setInputType(InputType.TYPE_NULL);
		firmName.setOnClickListener(this);
		firmTel = (EditText)findViewById(R.id.firm_tel);
		firmNetUrl = (EditText)findViewById(R.id.firm_net_url);
		isUsered = (CheckBox)findViewById(R.id.is_usered);
		firmAlert = (TextView)findViewById(R.id.alert);
		dialTelNum = (TextView)findViewById(R.id.dial_num);
		dialTelNum.setOnClickListener(this);
		linkNet = (TextView)findViewById(R.id.link_net);
		linkNet.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.exit:
			finish();
			break;
		case R.id.add:
			setFirmInfo(ADD_COMPANY_INFO);
			break;
		case R.id.delete:
			setFirmInfo(DELETE_COMPANY_INFO);
			break;
		case R.id.firm_name:
			firmName.setInputType(InputType.TYPE_CLASS_TEXT);
			UiHelper.showSoftInput(this, v);
			break;
		case R.id.dial_num:
			String dialTelNum = String.valueOf(firmTel.getText());
			// Empty or whitespace-only numbers show a toast instead of opening the dialer.
			if(!"".equals(dialTelNum) && dialTelNum != null && dialTelNum.trim().length() != 0){
				Intent dial = new Intent(
						Intent.ACTION_DIAL, Uri.parse("tel:" + dialTelNum));
				context.startActivity(dial);
			}
			else
				Toast.makeText(context, "暂无电话,请填入电话后再使用!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.link_net:
			String netUrl = String.valueOf(firmNetUrl.getText());
			if(!"".equals(netUrl) && netUrl != null && netUrl.trim().length() != 0){
				Uri uri = Uri.parse(netUrl);
				// An address typed without a scheme, such as www.sf-express.com, opens as http.
				if (uri.getScheme() == null)
					uri = Uri.parse("http://" + netUrl.trim());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}else
				Toast.makeText(context, "暂无网址,请填入网址后再使用!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.update:
			setFirmInfo(UPDATE_COMPANY_INFO);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 增加、删除或更新数据库中的公司信息
	 */
	private void setFirmInfo(int what) {
		
		// Starts true. Each failed check clears it, and most also show a message in firmAlert.
		boolean canInsert = true;
		
			// If the name field is empty, every field of info stays null.
			Company info = getExpressFirmInfo();
		    
		    Log.i("companydev", "sort==>"+info.getSort());
			if(info.getName() != null
					&& !"".equals(info.getName())){
				// getSorts returns null when the name's first letter is not one of A–Z.
				if (info.getSort() ==null) {
					firmAlert.setVisibility(View.VISIBLE);
					firmAlert.setText("公司名称只能以中文、大小写字母开头.");
					canInsert = false;
				}else{
					// When editing, a rename is refused if another company already has the new
					// name. Keeping the same name skips the lookup, so the company is never
					// flagged as a duplicate of itself.
					if(company != null
							&& !company.getName().equals(info.getName())
							&& isCompanyExsit(info.getName())){
						canInsert = false;
					}else if (company != null){//修改更新公司信息
						  canInsert = true;
						  // The form does not hold the id, the support-select flag or the vildcode
						  // flag, so all three are copied from the edited company.
						  info.setId(company.getId());
						  info.setSupportSelect(company.isSupportSelect());
						  info.setVildcode(company.isVildcode());
					}else if(isCompanyExsit(info.getName())){//添加公司信息
					  canInsert = false;
				    }else
					  firmAlert.setVisibility(View.GONE);
					
				}
				
			}else{
				firmAlert.setVisibility(View.VISIBLE);
				firmAlert.setText("你尚未填写快递公司名称.");
				canInsert = false;
			}
			
			if(canInsert){
			    // Result 1 tells CompanyActivity to reload. finish only marks the screen for
			    // closing, so the database write below still runs during this call.
			    setResult(1);
				finish();
				// For delete and update, the id comes from the copy taken from the edited company.
				operateFirmDBInfo(info, what);
			}
		
		
		
	}
	
	/**
	 * 是否已经存在该公司 
	 * @param name 公司名称
	 * @return
	 */
	private boolean isCompanyExsit(String name) {
		boolean isExsit = false;
		// Besides returning true, a match also shows the duplicate-name message.
		if(DbInterface.checkCompanyExsitByName(context, name)){
			isExsit = true;
			firmAlert.setVisibility(View.VISIBLE);
			firmAlert.setText("该快递公司已经存在.");
		}
			return isExsit;
		}

	/**
	 * 操作公司信息
	 * @param info
	 * @param what
	 */
	private void operateFirmDBInfo(Company info, int what) {
	   switch (what) {
	case ADD_COMPANY_INFO:
		 // Each operation's success flag is only logged; nothing is shown to the user.
		 boolean flag = DbInterface.insertCompany(context, info);
		 Log.i("companydev", "insert==>"+flag);
		break;
    case DELETE_COMPANY_INFO :
		 boolean flag2 = DbInterface.deleteCompanyById(context, info.getId());
		 Log.i("companydev", "delete==>"+flag2);
		break;
	case UPDATE_COMPANY_INFO:
		 boolean flag3 = DbInterface.updateCompanyById(context, info, info.getId());
		 Log.i("companydev", "update==>"+flag3);
		break;
	default:
		break;
	}
		
	}


	/**
	 * 获取快递公司信息
	 * @return
	 */
	private Company getExpressFirmInfo() {
		
		Company info = new Company();
		
		// An empty name leaves info empty, and setFirmInfo then rejects it.
		if(!"".equals(String.valueOf(firmName.getText()))){
			info.setName(String.valueOf(firmName.getText()));
			info.setTel(String.valueOf(firmTel.getText()));
			info.setWeb(String.valueOf(firmNetUrl.getText()));
		    String sort = getSorts(info.getName());
		    info.setSort(sort);
		}
		return info;
	}

	/**
	 * 获取判断字符串是否合法
	 * @param firmName
	 * @return
	 */
	private String getSorts(String firmName) {
		// 设置排序英文字母
		String[] py = PinyinUtil.getHeadByString(firmName);
		// Takes the uppercased first head string of the name. A name starting with "s" gives "S",
		// or "S#" when the isUsered box is ticked; in edit mode that box is pre-filled from
		// isCommon. A head outside A–Z, such as "7", gives null.
		String s = py[0].toUpperCase();
		if(allEnS.contains(s)){
			if(isUsered.isChecked()){
				s = s+"#";
			}
		}else 
			s = null;
		return s;
	}


	@Override
	public void finish() {
		super.finish();
	}

}
