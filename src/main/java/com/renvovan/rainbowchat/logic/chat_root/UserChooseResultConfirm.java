/*
 * Shows a confirmation dialog before a contact card is sent, listing the recipient's name and id,
 * the chosen contact's nickname and a text field for an optional note. All of this happens in the
 * constructor, which inflates the form, fills it, and shows a dialog that closes only through its
 * buttons. Subclasses supply the avatar loading and the reactions: send passes the trimmed note to
 * doClickOK and then the field itself to afterClickOK, while cancel passes the field to
 * doClickCancel.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.alert.AlertDialog;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;

/**
 * “选择分享联系人名片”时的结果确认窗口的构造类(内部其实是调用AlertDialog的API来
 * 完成的).
 */
public abstract class UserChooseResultConfirm {
	
	/**
	 * selectedContactUser must not be null, since its nickname is read directly. The dialog is
	 * shown as soon as the object is constructed.
	 */
	public UserChooseResultConfirm(Activity cab, String toName, String toId, ContactMeta selectedContactUser)
	{
		LayoutInflater factory = cab.getLayoutInflater();
		final View view = factory.inflate(R.layout.chatting_send_contact_confirm_form,
				(LinearLayout)cab.findViewById(R.id.chatting_send_contact_confirm_form_LL));
				
		ImageView imageView = (ImageView)view.findViewById(R.id.chatting_send_contact_confirm_form_toImageView);
		TextView toNameView = (TextView)view.findViewById(R.id.chatting_send_contact_confirm_form_toNameView);
		TextView toIdView = (TextView)view.findViewById(R.id.chatting_send_contact_confirm_form_toIdView);
		TextView contactNickNameView = (TextView)view.findViewById(R.id.chatting_send_contact_confirm_form_contactNickNameView);
		final EditText toSay = (EditText)view.findViewById(R.id.chatting_send_contact_confirm_form_toSayEdit);

		// loadHeadIcon runs from the superclass constructor, before any field initializers of the
		// subclass, so an implementation can rely only on values that already exist at that point.
		this.loadHeadIcon(imageView);
		toNameView.setText(toName);
		toIdView.setText("ID: " + toId);
		contactNickNameView.setText(selectedContactUser.getNickName());

		DialogInterface.OnClickListener okOnClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The note is trimmed, so input made only of spaces reaches doClickOK as an empty
				// string.
				String toSayStr = toSay.getText().toString().trim();
				doClickOK(toSayStr);

				// Runs after doClickOK and gets the field itself rather than its text.
				afterClickOK(toSay);
			}
		};
		
		DialogInterface.OnClickListener cancelOnClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				doClickCancel(toSay);
			}
		};
		
		// The dialog has no title, and touching outside it does not close it, so only the two
		// buttons end it.
		new AlertDialog.Builder(cab).setTitle(null).setView(view)
			.setPositiveButton("\u53d1\u9001", okOnClickListener)
			.setNegativeButton(cab.getResources().getString(R.string.general_cancel), cancelOnClickListener)
			.show().setCanceledOnTouchOutside(false);
	}


	/**
	 * 子类需实现此方法，本方法目的是确认按钮被点回调方法。
	 *
	 * @param desc 备注说明
	 */
	protected abstract void doClickOK(String desc);
	
	/**
	 * 子类需实现此方法，本方法目的是取消按钮被点回调方法。
	 * 
	 * @param toSay
	 */
	protected abstract void doClickCancel(EditText toSay);

	/**
	 * @param toSay
	 */
	protected abstract void afterClickOK(EditText toSay);

	/**
	 * @param imageView
	 */
	protected abstract void loadHeadIcon(ImageView imageView);
}
