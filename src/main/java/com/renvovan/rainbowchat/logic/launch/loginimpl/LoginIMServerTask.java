/*
 * Sends the IM login with the inherited SendLoginDataAsync, then fireAfterSendLogin reacts to the
 * send result. Code 0 shows the pairing progress dialog with a timeout retry observer and
 * registers a listener for the server's login result. Any other code only shows a toast. The
 * fields are package-visible so the timeout observer and the retry listener can rebuild the same
 * login.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.app.Activity;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;

import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.android.core.LocalDataSender;

final class LoginIMServerTask extends LocalDataSender.SendLoginDataAsync {
    final Activity parentActivity;
    final Observer afterLoginIMServerSucessObs;
    LoginIMServerTask(String loginUserId, String loginToken, final Activity parentActivity, final Observer afterLoginIMServerSucessObs) {
        super(loginUserId, loginToken);
        this.parentActivity = parentActivity;
        this.afterLoginIMServerSucessObs = afterLoginIMServerSucessObs;
    }

   /**
    * Used by LoginIMTimeoutObserver to read its dialog texts.
    */
   final String getStringById(int id) {
        return this.parentActivity.getResources().getString(id);
    } 

    /**
     * code 0 means the login data was sent; it does not mean the server accepted it.
     */
    protected void fireAfterSendLogin(int code) { 
            if(code == 0) { 
                final OnLoginIMServerDialogProgress progress = OnLoginIMServerDialogProgress.getInstance(parentActivity);
                // The retry observer must be set before the dialog is shown, because showing it
                // starts the countdown that calls the observer.
                progress.setRetryObsrver(new LoginIMTimeoutObserver(this));
                progress.showProgressDialogForPairing(true);
                Observer observer = new Observer() { 
                    public void update(Observable observable, Object object) { 
                        // Hiding the dialog also cancels the countdown and clears the retry
                        // observer, so a reply that arrives in time prevents the timeout dialog.
                        progress.showProgressDialogForPairing(false);
                        int i = ((Integer) object).intValue();
                        // object must be an Integer. Example: 0 notifies the success observer; 5
                        // shows "Connected to chat server failure(5)".
                        if(i == 0) { 
                            if(afterLoginIMServerSucessObs != null) 
                                afterLoginIMServerSucessObs.update(null, null); 
                        } else { 
                            (new AlertDialog.Builder(parentActivity))
                              .setTitle(R.string.general_error)
                              .setMessage((new StringBuilder(
                              "Connected to chat server failure("))
                              .append(i).append(")").toString())
                              .setPositiveButton(R.string.general_ok, null)
                              .show(); 
                        } 
                    } 
                }; 
                ActivityStackManager.getInstance().getApplication().
                getIMClientManager().getBaseEventListener()
                .setLoginOkForLaunchObserver(observer); 
                Log.d("LoginHelper", "\u767B\u9646IM\u957F\u8FDE\u63A5\u670D\u52A1\u5668\u7684\u6307\u4EE4\u5DF2\u6210\u529F\u53D1\u51FA\uFF01"); 
            } else {
                // A failed send gets only this toast: no dialog, no countdown and no retry.
                WidgetUtils.showToast(parentActivity,
                        "socket长连接失败，请检查您的网络！",
                        com.selsatec.android.widget.WidgetUtils.ToastType.ERROR);
            }
    }
}
