/*
 * Binds each PriceItem of a list owned by PriceQueryActivity to a price_query_item row showing the
 * company name and the base, additional and total price. The list is held by reference, so the row
 * count and contents follow whatever the activity adds before it calls notifyDataSetChanged.
 * getView reuses recycled rows through a Holder stored as the row's tag, so findViewById runs only
 * once per inflated row.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnero.express.R;
import com.obnero.express.struct.PriceItem;

import java.util.ArrayList;

public class PriceQueryAdapter extends BaseAdapter {
	
	private  LayoutInflater inflater;  
	private ArrayList<PriceItem> pdList;
	
	
	
	
	public PriceQueryAdapter(Context context,ArrayList<PriceItem> pdList){
		inflater = LayoutInflater.from(context);  
		this.pdList = pdList;
	}
	
	@Override
	public int getCount() {
		return pdList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the PriceItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		PriceItem pdata = pdList.get(position);
		// A null convertView means no recycled row is available, so one is inflated and its four
		// TextViews are cached in a new Holder; otherwise the Holder from that earlier inflation
		// is read back from the tag.
		if(convertView == null){
			holder=new Holder();  
			// With a null parent the root layout parameters in price_query_item are not applied.
			convertView = inflater.inflate(R.layout.price_query_item, null);
			holder.allPrice = (TextView) convertView.findViewById(R.id.all_price);
			holder.addPrice = (TextView) convertView.findViewById(R.id.add_price);
			holder.startPrice = (TextView) convertView.findViewById(R.id.start_price);
			holder.companyName = (TextView) convertView.findViewById(R.id.company_name);
			
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		
		// All four fields are rewritten on every call, because a recycled row still shows the
		// values of the item it last displayed.
		holder.companyName.setText(pdata.getName());
		holder.allPrice.setText("总价格:\n" + pdata.getTotalprice());
		holder.addPrice.setText("续价:" + pdata.getAddprice());
		holder.startPrice.setText("起价:" + pdata.getBaseprice());
		
		return convertView;
	}

	
	
	class Holder{   
        public TextView companyName;  
        public TextView startPrice;  
        public TextView addPrice;  
        public TextView allPrice;  
    }  
	
}
