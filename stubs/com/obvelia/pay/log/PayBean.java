// Stand-in for the billing SDK's item description. The three SDK item codes are taken and not kept, since no
// stand-in bills anything.
package com.obvelia.pay.log;

public class PayBean {

	private final String payID;
	private final String name;
	private final String price;
	private final String payName;

	public PayBean(String payID, String name, String price, String payName, String code1, String code2, String code3) {
		this.payID = payID;
		this.name = name;
		this.price = price;
		this.payName = payName;
	}

	public String getPayID() {
		return payID;
	}

	public String getPayName() {
		return payName;
	}

	@Override
	public String toString() {
		return "PayBean[" + payID + ", " + name + ", " + price + ", " + payName + "]";
	}
}
