// Stand-in for the Alipay/WeChat payment SDKs: no payment is made; it answers unpaid and records the last request.
package billing;

import android.content.Context;

/**
 * Every pay request gets the current answer, which is "unpaid" (false) unless a test has set it
 * otherwise with {@link #setAnswerPaid(boolean)}. The last request is kept for checks.
 */
public class PayService {

	private static boolean answerPaid;
	private static String lastOrderNo;
	private static double lastAmount;
	private static int lastPayType = -1;

	private PayService() {
	}

	/** Records the request and returns the current answer (false = not paid, by default). */
	public static synchronized boolean pay(Context ctx, int payType, String orderNo, double amount) {
		lastPayType = payType;
		lastOrderNo = orderNo;
		lastAmount = amount;
		return answerPaid;
	}

	/**
	 * Sets the answer of later pay calls. For a test's own call only: the app never calls this,
	 * so outside tests every payment stays unpaid.
	 */
	public static synchronized void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Order number of the last pay call, or null before any. */
	public static synchronized String lastOrderNo() {
		return lastOrderNo;
	}

	/** Amount of the last pay call, 0 before any. */
	public static synchronized double lastAmount() {
		return lastAmount;
	}

	/** Pay type of the last pay call, -1 before any. */
	public static synchronized int lastPayType() {
		return lastPayType;
	}
}
