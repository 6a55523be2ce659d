// Stand-in for the billing SDK's result listener.
package com.obvelia.pay.log;

public interface IPayListener {

	void paySuccess(PayBean bean);

	void payError(PayBean bean, String error);
}
