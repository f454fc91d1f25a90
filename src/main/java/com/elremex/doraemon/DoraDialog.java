/*
 * Dialog whose layout Builder.create inflates from caller-supplied resource ids, with optional
 * positive and negative buttons routed to DialogInterface listeners. create also sets the dialog's
 * context and the LinearLayout that will hold item rows. addContentView needs both, so a dialog
 * made with the public constructors alone cannot take rows. Each addContentView call inflates one
 * row, loads its icon through AsyncImageLoader and hides the container until refreshView shows it
 * again.
 */
package com.elremex.doraemon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DoraDialog extends Dialog {
	/**
	 * Layout and view ids for a single item row; they must be set before addContentView, which
	 * inflates and looks them up.
	 */
	public int item_layout;
	public int item_icon;
	public int item_name;
	public int item_download_num;
	
	private LinearLayout contentView;
	private Context context;

	public DoraDialog(Context context, int theme) {
		super(context, theme);
	}

	public DoraDialog(Context context) {
		super(context);
	}

	/**
	 * The icon callback captures this row's ImageView, so an image that arrives late lands in the
	 * right row.
	 */
	public void addContentView(final String name, final String paramas, final String icon, final AsyncImageLoader.LoadImageHandler handler,final OnClickIcon click) {
		/* 填充view */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(item_layout, null);
		
		/* 加载远程图片 */
		final ImageView vicon = (ImageView) layout.findViewById(item_icon);
		Drawable cachedImage = AsyncImageLoader.GetInstance().loadDrawable(icon, handler,new AsyncImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable) {
				vicon.setImageDrawable(imageDrawable);
			}
		});
		// Null means the download is still running and the callback above will set the image.
		if (cachedImage != null) {
			vicon.setImageDrawable(cachedImage);
		}

		/* 添加标题 */
		((TextView) layout.findViewById(item_name)).setText(name);
		((TextView) layout.findViewById(item_download_num)).setText(paramas);

		/* 添加响应事件 */
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The handler receives the item's name, not its paramas text.
				click.OnClick(name);
			}
		});
		contentView.addView(layout);
		
		//先隐藏，由 refreshView 显示
		contentView.setVisibility(View.GONE);
		
	}
	
	/**
	 * Shows the container that addContentView hid; call it after all rows are added.
	 */
	public void refreshView() {
		contentView.setVisibility(View.VISIBLE);
		contentView.refreshDrawableState();
	}

	public static class Builder {
		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentView(View v) {
			return this;
		}

		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Every id is looked up in the inflated resourceid layout: titleid must be a TextView,
		 * shellid a LinearLayout, positiveid and negativeid Buttons. A button gets text only when
		 * its text was set, and a click handler only when its listener was set as well.
		 */
		public DoraDialog create(int theme, int resourceid, int titleid,int shellid, int positiveid, int negativeid) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DoraDialog dialog = new DoraDialog(context, theme);
			View layout = inflater.inflate(resourceid, null);

			((TextView) layout.findViewById(titleid)).setText(title);
			if (positiveButtonText != null) {
				((Button) layout.findViewById(positiveid))
						.setText(positiveButtonText);
				// The wrapper reads the listener from this builder on each click, so setting a new
				// listener on the builder after create changes what the button calls.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(positiveid))
							.setOnClickListener(new DoraDialogPositiveClickListener(
									this, dialog));
				}
			}
			if (negativeButtonText != null) {
				((Button) layout.findViewById(negativeid))
						.setText(negativeButtonText);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(negativeid))
							.setOnClickListener(new DoraDialogNegativeClickListener(
									this, dialog));
				}
			}
			// These two assignments are what addContentView relies on.
			dialog.context = this.context;
			dialog.contentView = (LinearLayout) layout.findViewById(shellid);
			dialog.setContentView(layout);
			return dialog;
		}
	}
	
	public interface OnClickIcon {
		public void OnClick(String msg);
	}
}
