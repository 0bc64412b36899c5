/*
 * Stand-in for the billing SDK's GameInterface (cn.cmgame.billing.api), which is not part of this
 * source and is served by no registry. It is not a billing service: doBilling always answers
 * unpaid, unless a test's own call sets answerPaidForTest; exit asks for confirmation in a dialog.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class GameInterface {

	/** Set only by a test's own call: no main code, start or setting touches it. */
	public static boolean answerPaidForTest = false;

	public interface BillingCallback {
		void onBillingSuccess(String billingIndex);

		void onBillingFail(String billingIndex);

		void onUserOperCancel(String billingIndex);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/**
	 * Answers at once on the calling thread, ignores useSms and isRepeated, and never reports a
	 * user cancel, whereas the real SDK answers only after its payment flow finishes.
	 */
	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, BillingCallback callback) {
		if (answerPaidForTest) {
			callback.onBillingSuccess(billingIndex);
		} else {
			callback.onBillingFail(billingIndex);
		}
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).setCancelable(false).show();
	}
}
