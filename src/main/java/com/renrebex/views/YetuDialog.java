/*
 * Static helpers that build and immediately show dialogs from the afollestad MaterialDialog
 * library. Each helper fixes its own mix of title, content, button labels, button colors,
 * callbacks and cancelability. Every helper creates a fresh MaterialDialog.Builder from the given
 * Context and ends with show(), so nothing is kept between calls and the caller gets no dialog
 * reference back. Button presses reach the caller only through the SingleButtonCallback or
 * ListCallback passed in. The nested Builder wraps one MaterialDialog.Builder for callers that set
 * fields step by step, and applies its own button colors and title size when shown.
 */
package com.renrebex.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ListAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.renrebex.appliction.R;

import java.util.ArrayList;
import java.util.Collection;

public class YetuDialog {
	
	/**
	 * No button is set, so the dialog offers no action and is closed only through the library's
	 * default cancel behavior.
	 */
	public static void showDialog(Context context,String title,String message){
		new MaterialDialog.Builder(context)
        .title(title)
        .content(message)
        .show();
	}
	
	/**
	 * Despite the method name, no title is set: only the message is shown, with no buttons.
	 */
	public static void showTitleDialog(Context context,String message){
		new MaterialDialog.Builder(context)
        .content(message)
        .show();
	}
	
	
	/**
	 * One-button alert labelled with R.string.know; the callback runs only when that button is
	 * pressed, not when the dialog is cancelled another way.
	 */
	public static void showAlert(Context context,String message,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .content(message)
        .positiveText(R.string.know)
        .onPositive(callback)
        .positiveColor(Color.parseColor("#31c06c"))
        .show();
	}
	/**
	 * Same as the callback form of showAlert above, with a title added.
	 */
	public static void showAlert2(Context context,String title,String message,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .title(title)
        .content(message)
        .positiveText(R.string.know)
        .onPositive(callback)
        .positiveColor(Color.parseColor("#31c06c"))
        .show();
	}
	/**
	 * No onPositive callback is registered, so the caller is never told how or when this dialog
	 * closed.
	 */
	public static void showAlert(Context context,String title,String message){
		new MaterialDialog.Builder(context)
		.title(title)
        .content(message)
        .positiveText(R.string.know)
        .positiveColor(Color.parseColor("#31c06c"))
        .cancelable(true)
        .show();
	}
	/**
	 * Takes the message as a string resource id rather than text and labels the button
	 * R.string.ok; no button color is set, so the theme default applies.
	 */
	public static void showAlert(Context context,int message,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .content(message)
        .positiveText(R.string.ok)
        .onPositive(callback)
        .show();
	}
	/**
	 * Like the int overload of showAlert but for literal text, with the button drawn in the fixed
	 * #31c06c color.
	 */
	public static void showStringAlert(Context context,String message,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .content(message)
        .positiveText(R.string.ok)
        .onPositive(callback)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .show();
	}
	/**
	 * Differs from showStringAlert only in the button label, R.string.haode.
	 */
	public static void showOKAlert(Context context,String message,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .content(message)
        .positiveText(R.string.haode)
        .onPositive(callback)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .show();
	}
	/**
	 * The caller supplies the literal button label text.
	 */
	public static void showCustomOKTextAlert(Context context,String message,String OkText,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .content(message)
        .positiveText(OkText)
        .onPositive(callback)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .show();
	}
	
	/**
	 * Builds exactly the same dialog as showCustomOKTextAlert.
	 */
	public static void showAlert(Context context,String message,String OkText,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .content(message)
        .positiveText(OkText)
        .onPositive(callback)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .show();
	}
	
	/**
	 * Adds a title to the caller-labelled one-button alert.
	 */
	public static void showAlertWithTitle(Context context,String title,String message,String OkText,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .title(title)
        .content(message)
        .positiveText(OkText)
        .onPositive(callback)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .show();
	}
	/**
	 * Two buttons, a caller-labelled positive and an R.string.cancel negative; the positive uses
	 * #ff4b59 instead of #31c06c, and only the positive has a callback, so cancel just closes the
	 * dialog.
	 */
	public static void showAlertWithCancel(Context context,String message,String OkText,SingleButtonCallback callback){
		new MaterialDialog.Builder(context)
        .content(message)
        .positiveText(OkText)
        .onPositive(callback)
        .negativeColor(Color.parseColor("#ff4b59"))
        .negativeColor(Color.parseColor("#FF999999"))
        .negativeText(R.string.cancel)
        .positiveColor(Color.parseColor("#ff4b59"))
        .show();
	}
	public static void showBasicDialog(Context context,String title,String message,String okText,String cancelText,SingleButtonCallback callback,SingleButtonCallback callback2){
		// A null or empty title takes the untitled branch; only the titled branch sets
		// cancelable(false), so the untitled dialog keeps the library default and may be dismissed
		// without either callback firing.
		if(null != title && title.length()>0){
			new MaterialDialog.Builder(context)
	        .title(title)
	        .content(message)
	        .negativeColor(Color.parseColor("#FF999999"))
	        .positiveColor(Color.parseColor("#31c06c"))
	        .onPositive(callback)
	        .onNegative(callback2)
	        .positiveText(okText)	
	        .negativeText(cancelText)
	        .cancelable(false)
	        .show();
		}else{
			new MaterialDialog.Builder(context)
			.content(message)
			.negativeColor(Color.parseColor("#FF999999"))
	        .positiveColor(Color.parseColor("#31c06c"))
	        .onPositive(callback)
	        .onNegative(callback2)
	        .positiveText(okText)	
	        .negativeText(cancelText)
	        .show();
		}
		
	}
	/**
	 * Same branching as the overload above, but both button labels are resolved from
	 * R.string.app_ok and R.string.cancel through the context's resources.
	 */
	public static void showBasicDialog(Context context,String title,String message,SingleButtonCallback callback,SingleButtonCallback callback2){
		if(null != title && title.length()>0){
			new MaterialDialog.Builder(context)
	        .title(title)
	        .content(message)
	        .negativeColor(Color.parseColor("#FF999999"))
	        .positiveColor(Color.parseColor("#31c06c"))
	        .onPositive(callback)
	        .onNegative(callback2)
	        .positiveText(context.getResources().getString(R.string.app_ok))	
	        .negativeText(context.getResources().getString(R.string.cancel))
	        .cancelable(false)
	        .show();
		}else{
			new MaterialDialog.Builder(context)
			.content(message)
			.negativeColor(Color.parseColor("#FF999999"))
	        .positiveColor(Color.parseColor("#31c06c"))
	        .onPositive(callback)
	        .onNegative(callback2)
	        .positiveText(context.getResources().getString(R.string.app_ok))	
	        .negativeText(context.getResources().getString(R.string.cancel))
	        .show();
		}
		
	}
	/**
	 * Sets the title without the empty check that showBasicDialog makes, and leaves cancelability
	 * at the library default.
	 */
	public static void showCancelSureDialog(Context context,String title,String message,SingleButtonCallback callback,SingleButtonCallback callback2){
		new MaterialDialog.Builder(context)
		.title(title)
        .content(message)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .onPositive(callback)
        .onNegative(callback2)
        .positiveText(context.getResources().getString(R.string.app_ok))	
        .negativeText(context.getResources().getString(R.string.cancel))
        .show();
	}
	/**
	 * Caller-supplied labels for both buttons; callback handles the positive press, callback2 the
	 * negative.
	 */
	public static void showBasicCancelSureDialog(Context context,String title,String message,String positiveText,String negativeText,SingleButtonCallback callback,SingleButtonCallback callback2){
		new MaterialDialog.Builder(context)
		.title(title)
        .content(message)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .onPositive(callback)
        .onNegative(callback2)
        .positiveText(positiveText)	
        .negativeText(negativeText)
        .show();
	}
	/**
	 * Same as showBasicCancelSureDialog without a title; showBasicCancelSureNoTitleDialog builds
	 * the identical dialog.
	 */
	public static void showBasicCancelSureDialogNotitle(Context context,String message,String positiveText,String negativeText,SingleButtonCallback callback,SingleButtonCallback callback2){
		new MaterialDialog.Builder(context)
        .content(message)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .onPositive(callback)
        .onNegative(callback2)
        .positiveText(positiveText)	
        .negativeText(negativeText)
        .show();
	}
	/**
	 * The colors are ARGB ints, for example from Color.parseColor, not resource ids; an R.color id
	 * passed here would be read as a raw color value.
	 */
	public static void showBasicCancelSureDialogWithColor(Context context,String title,String message,String positiveText,String negativeText,int negativeColor,int positiveColor,SingleButtonCallback callback,SingleButtonCallback callback2){
		new MaterialDialog.Builder(context)
		.title(title)
        .content(message)
        .negativeColor(negativeColor)
        .positiveColor(positiveColor)
        .onPositive(callback)
        .onNegative(callback2)
        .positiveText(positiveText)	
        .negativeText(negativeText)
        .show();
	}
	public static void showBasicCancelSureNoTitleDialog(Context context,String message,String positiveText,String negativeText,SingleButtonCallback callback,SingleButtonCallback callback2){
		new MaterialDialog.Builder(context)
        .content(message)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .onPositive(callback)
        .onNegative(callback2)
        .positiveText(positiveText)	
        .negativeText(negativeText)
        .show();
	}
	public static void showRebuildDialog(Context context,String title,String message,SingleButtonCallback callback,SingleButtonCallback callback2){
		// Both branches are non-cancelable, so the dialog closes only when the user picks
		// R.string.keep (positive, callback) or R.string.rebuild (negative, callback2); both
		// buttons share one color.
		if(null != title && title.length()>0){
			new MaterialDialog.Builder(context)
	        .title(title)
	        .content(message)
	        .negativeColor(Color.parseColor("#31c06c"))
	        .positiveColor(Color.parseColor("#31c06c"))
	        .onPositive(callback)
	        .onNegative(callback2)
	        .positiveText(context.getResources().getString(R.string.keep))	
	        .negativeText(context.getResources().getString(R.string.rebuild))
	        .cancelable(false)
	        .show();
		}else{
			new MaterialDialog.Builder(context)
			.content(message)
			.negativeColor(Color.parseColor("#31c06c"))
	        .positiveColor(Color.parseColor("#31c06c"))
	        .onPositive(callback)
	        .onNegative(callback2)
	        .positiveText(context.getResources().getString(R.string.keep))	
	        .negativeText(context.getResources().getString(R.string.rebuild))
	        .cancelable(false)
	        .show();
		}
		
	}
	/**
	 * The only overload that lets the caller choose cancelability and observe dismissal; the
	 * OnDismissListener is attached alongside the two button callbacks.
	 */
	public static void showBasicDialog(Context context,String title,String message,SingleButtonCallback callback,SingleButtonCallback callback2,OnDismissListener listener, boolean cancelable){
		new MaterialDialog.Builder(context)
        .title(title)
        .content(message)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .onPositive(callback)
        .onNegative(callback2)
        .positiveText(context.getResources().getString(R.string.app_ok))	
        .negativeText(context.getResources().getString(R.string.cancel))
        .cancelable(cancelable)
        .dismissListener(listener)
        .show();

	}
	public static void showWarmDialog(Context context,String title,String message,SingleButtonCallback callback,SingleButtonCallback callback2){
		// The builder is kept in a variable so that title and content can be added conditionally
		// before show().
		MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
		// Button labels are passed as resource ids directly, and R.drawable.icon_warn is set as
		// the dialog icon.
		builder
		.positiveText(R.string.app_ok)	
        .negativeText(R.string.cancel)
        .negativeColor(Color.parseColor("#FF999999"))
        .positiveColor(Color.parseColor("#31c06c"))
        .onPositive(callback)
        .onNegative(callback2)
        .iconRes(R.drawable.icon_warn);
		// A null or empty title or message is left unset rather than passed through, so the dialog
		// can show just the icon and buttons.
		if(null != title && title.length()>0){
			builder.title(title);
		}
		if(null != message && message.length()>0){
			builder.content(message);
		}
		builder.show();
	}
	
	
	public static void showListDialog(Context context,Object[] data,ListCallback callback){
		// items() is given a Collection, so the array is copied into a list presized to its
		// length; a null array throws NullPointerException at data.length.
		ArrayList<Object> items = new ArrayList<Object>(data.length);
		for(Object o : data){
			items.add(o);
		}
		new MaterialDialog.Builder(context)
        .items(items)
        .itemsCallback(callback)
        .show();
	}
	
	/**
	 * The callback receives the dialog, the tapped view, its position and its text.
	 */
	public static void showListDialog(Context context,Collection<?> items,ListCallback callback){
		new MaterialDialog.Builder(context)
        .items(items)
        .itemsCallback(callback)
        .show();
	}
	/**
	 * The cancel listener covers the case where the list is cancelled instead of an item being
	 * picked.
	 */
	public static void showListDialog(Context context,Collection<?> items,ListCallback callback,DialogInterface.OnCancelListener listener){
		new MaterialDialog.Builder(context)
        .items(items)
        .itemsCallback(callback)
        .cancelListener(listener)
        .show();
	}
	
	/**
	 * A custom ListAdapter replaces plain items, and the callback is passed together with it to
	 * receive selections.
	 */
	public static void showListDialog(Context context,String title,ListAdapter adapter,ListCallback callback){
		MaterialDialog dialog = new MaterialDialog.Builder(context)
        .adapter(adapter, callback)
        .title(title)
        .titleColorRes(R.color.gray_999999)
        .show();
		// The title view is reached only after show() has built the dialog, and its size is then
		// set to 14sp, replacing the size the library applied.
		dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}
	/**
	 * Fluent wrapper: each setter forwards to the one wrapped MaterialDialog.Builder and returns
	 * this, so calls chain and end with show().
	 */
	public static class Builder {
		/**
		 * Created once in the constructor and shared by every setter and by show().
		 */
		MaterialDialog.Builder mDialogBuilder;
		public Builder(Context context) {
			mDialogBuilder = new MaterialDialog.Builder(context);
		}
		public Builder setContent(CharSequence message) {
			mDialogBuilder.content(message);
			return this;
		}
		
		public Builder setContent(int message) {
			mDialogBuilder.content(message);
			return this;
		}
		/**
		 * Formats the string resource message with args before it is shown.
		 */
		public Builder setContent(int message, Object... args) {
			mDialogBuilder.content(message, args);
			return this;
		}
		public Builder setTitle(CharSequence title) {
			mDialogBuilder.title(title);
			return this;
		}
		public Builder setTitle(int title) {
			mDialogBuilder.title(title);
			return this;
		}
		
		/**
		 * The parameter is the positive button's label, not a dialog title.
		 */
		public Builder setPositiveText(CharSequence title) {
			mDialogBuilder.positiveText(title);
			return this;
		}
		
		public Builder setPositiveText(int title) {
			mDialogBuilder.positiveText(title);
			return this;
		}
		
		public Builder setNegativeText(CharSequence title) {
			mDialogBuilder.negativeText(title);
			return this;
		}
		public Builder setNegativeText(int title) {
			mDialogBuilder.negativeText(title);
			return this;
		}
		
		public Builder setOnPositive(SingleButtonCallback callback) {
			mDialogBuilder.onPositive(callback);
			return this;
		}
		
		public Builder setOnNegative(SingleButtonCallback callback) {
			mDialogBuilder.onNegative(callback);
			return this;
		}
		
		/**
		 * Both button colors are forced to R.color.greendeep at show time, so this wrapper offers
		 * no way to change them; each call builds and shows a new dialog from the same builder
		 * state.
		 */
		public void show() {
			mDialogBuilder.positiveColorRes(R.color.greendeep).negativeColorRes(R.color.greendeep);
			MaterialDialog dialog = mDialogBuilder.show();
			// As in the adapter list dialog, the title is resized to 14sp only after show() has
			// created the view.
			dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
	}
}
