package com.us.tryy.not.to.laugh.fivestars;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.us.tryy.not.to.laugh.R;
import com.us.tryy.not.to.laugh.manager.sceneManager;

/**
 * 
 * @resumen Asks for a rating: four or five stars open the store page, fewer an e-mail to support.
 * "Never" disables it for good. Built with backToMenu, closing it in any way goes back to the menu.
 */
public class FiveStarsDialog implements DialogInterface.OnClickListener {

	private static final String PREF_DISABLED = "fiveStarsDisabled";

	private Context context;
	private String supportEmail;
	private boolean backToMenu;
	private RatingBar ratingBar;

	public FiveStarsDialog(Context context, String supportEmail, boolean backToMenu) {
		this.context = context;
		this.supportEmail = supportEmail;
		this.backToMenu = backToMenu;
	}

	public boolean isDisabled() {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DISABLED, false);
	}

	public void show() {
		if (!isDisabled()) {
			showByClick();
		}
	}

	public void showByClick() {
		ratingBar = new RatingBar(context);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		// A RatingBar draws as many stars as its width holds, so it is kept at its own width.
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.rating)
				.setView(layout)
				.setPositiveButton(R.string.doRate, this)
				.setNeutralButton(R.string.notNow, this)
				.setNegativeButton(R.string.never, this)
				.create();
		// Every button dismisses the dialog, and so do back and cancel.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (backToMenu) {
					sceneManager.getSceneInstance().loadMenuScene();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			if (ratingBar.getRating() >= 4) {
				open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())),
						"You don't have Google Play installed");
			} else {
				open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail)),
						"You don't have an e-mail app installed");
			}
		} else if (which == DialogInterface.BUTTON_NEGATIVE) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(PREF_DISABLED, true);
			editor.commit();
		}
	}

	private void open(Intent intent, String error) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		}
	}
}
