/*
 * Collects dialog settings in a public Params object through chained setters. create then copies
 * them into a platform AlertDialog.Builder, leaving out the icon and any button that was not
 * given.
 */
package app.translate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an alert dialog from its params: title, icon, message, a positive and a second
 * (negative) button.
 */
public final class CompatAlertDialog {

	public static final class Params {
		/**
		 * The dialog can be dismissed with back unless setCancelable(false) is called.
		 */
		public boolean cancelable = true;
		/**
		 * There is no setter for this, so set params.iconId directly; 0 means no icon.
		 */
		public int iconId;
		public CharSequence title;
		public CharSequence message;
		public CharSequence positiveButtonText;
		public DialogInterface.OnClickListener positiveButtonListener;
		public CharSequence secondButtonText;
		public DialogInterface.OnClickListener secondButtonListener;
	}

	public static final class Builder {
		public final Params params = new Params();
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			params.title = title;
			return this;
		}

		public Builder setMessage(CharSequence message) {
			params.message = message;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			params.positiveButtonText = text;
			params.positiveButtonListener = listener;
			return this;
		}

		/**
		 * The negative button is kept in the second-button fields.
		 */
		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			params.secondButtonText = text;
			params.secondButtonListener = listener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			params.cancelable = cancelable;
			return this;
		}

		public Dialog create() {
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setCancelable(params.cancelable)
					.setTitle(params.title)
					.setMessage(params.message);
			// Resource id 0 is never a real resource, so it stands for no icon here.
			if (params.iconId != 0) {
				builder.setIcon(params.iconId);
			}
			// A button is added only when its text is set, so a listener without text is dropped.
			// Text with a null listener gives a button that only dismisses the dialog.
			if (params.positiveButtonText != null) {
				builder.setPositiveButton(params.positiveButtonText, params.positiveButtonListener);
			}
			if (params.secondButtonText != null) {
				builder.setNegativeButton(params.secondButtonText, params.secondButtonListener);
			}
			return builder.create();
		}
	}
}
