/*
 * Builds the main grid menu as a list of eight MainMenuItem entries. Each entry gets a drawable, a
 * label looked up from string resources and an explicit Intent for one screen. The list order is
 * the order of the adds below. Every call creates new items and Intents, so a caller can change
 * the returned list without affecting later calls.
 */
package com.obnero.express.uiextend.gridmenu;

import android.content.Context;
import android.content.Intent;

import com.obnero.express.R;
import com.obnero.express.ui.AboutActivity;
import com.obnero.express.ui.CompanyActivity;
import com.obnero.express.ui.ExpressActivity;
import com.obnero.express.ui.HistoryExpressActivity;
import com.obnero.express.ui.NetPointActivity;
import com.obnero.express.ui.PriceActivity;
import com.obnero.express.ui.SettingActivity;
import com.obnero.express.ui.TaoBaoLoginActivity;

import java.util.ArrayList;

public class MenuSetting {

	/**
	 * Resolves a string resource id through the context, which throws Resources.NotFoundException
	 * for an unknown id.
	 */
	public static String getString(Context context ,int id){
		return  context.getResources().getString(id);
	}
	
	/**
	 * The context serves both for resolving labels and as the package context of each explicit
	 * Intent.
	 */
	public static ArrayList<MainMenuItem> getMainMenuItemData(Context context){
		ArrayList<MainMenuItem> itemLists = new ArrayList<MainMenuItem>();
		// The variable is reused, but each add receives a new object, so the list holds eight
		// distinct items.
		MainMenuItem menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_express;
		menu.itemName = getString(context,R.string.menu_query);
		menu.intent = new Intent(context,ExpressActivity.class);
		itemLists.add(menu);
		
		menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_price;
		menu.itemName = getString(context,R.string.menu_price);
		menu.intent = new Intent(context,PriceActivity.class);
		itemLists.add(menu);
		
		menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_location;
		menu.itemName = getString(context,R.string.menu_location);
		menu.intent = new Intent(context,NetPointActivity.class);
		itemLists.add(menu);
		
		menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_order;
		menu.itemName = getString(context,R.string.menu_info);
		menu.intent = new Intent(context,CompanyActivity.class);
		itemLists.add(menu);
		
		menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_taobao;
		menu.itemName = getString(context,R.string.menu_taobao);
		// This entry opens the login screen rather than TaobaoExpressActivity, which expects a
		// User under the "user" extra.
		menu.intent = new Intent(context,TaoBaoLoginActivity.class);
		itemLists.add(menu);
		
		menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_history;
		menu.itemName = getString(context,R.string.menu_history);
		menu.intent = new Intent(context,HistoryExpressActivity.class);
		itemLists.add(menu);
		
		menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_setting;
		menu.itemName = getString(context,R.string.menu_setting);
		menu.intent = new Intent(context,SettingActivity.class);
		itemLists.add(menu);
		
		menu =new MainMenuItem();
		menu.iconId = R.drawable.icon_notes;
		menu.itemName = getString(context,R.string.menu_aboutsoft);
		menu.intent = new Intent(context,AboutActivity.class);
		itemLists.add(menu);
		
		return itemLists;
	}

}
