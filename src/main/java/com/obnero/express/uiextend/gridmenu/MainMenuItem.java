/*
 * Plain holder for one main-menu entry: its icon, label and launch Intent.
 */
package com.obnero.express.uiextend.gridmenu;

import android.content.Intent;

public class MainMenuItem {

		public int iconId ;		
		public String itemName=null;
		public Intent intent;

}
