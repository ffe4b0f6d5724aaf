/*
 * Runs a friend lookup by email or by uid on a background thread, then reacts on the UI thread.
 * doInBackground stores the three query inputs in fields and submits the request.
 * onPostExecuteImpl parses the reply into a RosterElementEntity and either hands it to the
 * optional Observer or opens the friend info screen. When no entity comes back, it shows a
 * not-found dialog whose form depends on whether the lookup used email.
 */
package com.renvovan.rainbowchat.network.http.async;

import android.app.Activity;
import android.content.DialogInterface;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.utils.DataCenter;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.Observer;

/**
 * 查询收索好友信息HTTP请求的异步处理类。
 *
 */
public class QueryFriendInfo extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	/**
	 * Set from the task arguments in doInBackground and read afterwards in onPostExecuteImpl to
	 * pick the not-found dialog and the invite target.
	 */
	private boolean useMail = false;
	private String mailOfFriend = null;
	private String uidOfFriend = null;
	
	/**
	 * When non-null, it receives update(null, entity) on success instead of the screen being
	 * opened, and update(null, "") after a failed uid lookup.
	 */
	private Observer afterQueryUserSucessObs = null;
	
	public QueryFriendInfo(Activity context)
	{
		super(context, context.getString(R.string.general_loading));
	}
	
	/**
	 * 通常用于查询好友信息后做后续处理使用.
	 */
	public QueryFriendInfo(Activity context, Observer afterQueryUserSucessObs)
	{
		super(context, context.getString(R.string.general_loading));
		this.afterQueryUserSucessObs = afterQueryUserSucessObs;
	}
	
	@Override
	protected DataFromServer doInBackground(Object... parems)
	{
		// Arguments must come in the order Boolean useMail, String mail, String uid; a missing or
		// differently typed argument throws here.
		this.useMail = (Boolean)parems[0];
		this.mailOfFriend = (String)parems[1];
		this.uidOfFriend = (String)parems[2];
		
		return HttpRestHelper.submitGetFriendInfoToServer(useMail, mailOfFriend, uidOfFriend);
	}
	
	@Override
	protected void onPostExecuteImpl(Object jsonOfResult)
	{
		if(jsonOfResult != null)
		{
			// 开始解析服务器返回的json
			RosterElementEntity vo = HttpRestHelper.parseGetFriendInfoFromServer((String)jsonOfResult);
			if(vo != null)
			{
				// 查询好友信息成功时，如用户自已有提供回调对象，则通知之
				if(this.afterQueryUserSucessObs != null)
					this.afterQueryUserSucessObs.update(null, vo);
				// 跳到好友信息界面
				else
				{
					// When DataCenter.isAppStroe is true, the method returns without opening the
					// screen and, because of the return below, without showing any dialog.
					if (DataCenter.isAppStroe) return;
					((Activity) this.context).startActivity(IntentFactory.createFriendInfoIntent((Activity) this.context, vo));
					((Activity) this.context).overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
				}
				return;
			}
		}

		if(this.useMail)
		{
			final Activity inContext = (Activity)context;

			new AlertDialog.Builder(inContext)
					.setTitle(R.string.sns_find_firend_form_mail_not_exist)
					.setMessage(R.string.sns_find_firend_form_mail_not_exist_tip)
					.setPositiveButton(R.string.sns_find_firend_form_invite_uid, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 跳转到邀请好友界面
							inContext.startActivity(IntentFactory.createInviteFriendIntent((Activity)context, mailOfFriend));
						}

					})
					.setNegativeButton(R.string.general_back, null)
					.show();
		}
		else
		{
			new AlertDialog.Builder(context)
					.setTitle(R.string.general_tip)
					.setMessage(R.string.sns_find_firend_form_uid_not_exist_tip)
					.setNegativeButton(R.string.general_ok, null)
					.show();

			// Only the uid branch notifies the observer on failure; an observer tells success from
			// failure by whether the argument is a RosterElementEntity or the empty string.
			if(this.afterQueryUserSucessObs != null)
				this.afterQueryUserSucessObs.update(null, "");
		}
	}
}
