/*
 * Stand-in for the carrier billing SDK's GameInterface. The SDK is not rebuilt: this plain
 * stand-in shows its exit dialog, tells where it would open its more-games page, and answers
 * every payment and activation query as unpaid. Only a test's own call to setPaid(true) makes
 * it answer paid.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class GameInterface {
	public interface GameExitCallback {
		void onCancelExit();

		void onConfirmExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String tradeID, Object obj);
	}

	/** The SDK's success code; every other code is a failure. */
	public static final int RESULT_PAID = 1;
	public static final int RESULT_FAILED = 2;

	private static boolean paid = false;

	/** For tests only: nothing in the game calls it. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return false;
	}

	public static boolean getActivateFlag(String code) {
		return paid;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String code,
			String data, IPayCallback callback) {
		callback.onResult(paid ? RESULT_PAID : RESULT_FAILED, "", null);
	}

	public static void viewMoreGames(Context context) {
		Toast.makeText(context, "More games (billing SDK page)", Toast.LENGTH_SHORT).show();
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Exit?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
