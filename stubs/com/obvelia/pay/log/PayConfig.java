// Stand-in for the billing SDK's configuration: the pay channel type (1 = TPAD).
package com.obvelia.pay.log;

public class PayConfig {

	public static int PayType = 1;
}
