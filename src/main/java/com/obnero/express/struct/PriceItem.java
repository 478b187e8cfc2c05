/*
 * Plain holder for one price row: a name, base price, additional price and total price, all kept
 * as strings with no conversion or arithmetic. No constructor sets them, so each field is null
 * until its setter is called.
 */
package com.obnero.express.struct;

import java.io.Serializable;

/**
 * 获取公司价格对象
 *
 */
public class PriceItem implements Serializable {
	
	private static final long serialVersionUID = 307992529566801654L;
	//////////////成员属性/////////////////
	private String name;
	private String baseprice;
	private String addprice;
	private String totalprice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBaseprice() {
		return baseprice;
	}

	public void setBaseprice(String baseprice) {
		this.baseprice = baseprice;
	}

	public String getAddprice() {
		return addprice;
	}

	public void setAddprice(String addprice) {
		this.addprice = addprice;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}
}
