/*
 * Runs when the countdown in OnLoginIMServerDialogProgress ends before the IM server replies. It
 * shows a dialog offering retry or cancel; both button listeners receive this observer so they can
 * reach the timed-out task.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.alert.AlertDialog;

import java.util.Observable;
import java.util.Observer;

class LoginIMTimeoutObserver implements Observer {
    final LoginIMServerTask loginTask;

    LoginIMTimeoutObserver(final LoginIMServerTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void update(Observable o, Object arg) {
           // The dialog is built on the task's activity, and its texts come through the task's
           // getStringById.
           new AlertDialog.Builder(loginTask.parentActivity)
            .setTitle(loginTask.getStringById(R.string.login_form_connect_to_chatserver_timeout_title))
            .setMessage(loginTask.getStringById(R.string.login_form_connect_to_chatserver_timeout_content))
            .setPositiveButton(loginTask.getStringById( R.string.login_form_connect_to_chatserver_timeout_retry)
            , new LoginIMTimeoutRetryListener(this))
            .setNegativeButton(loginTask.getStringById( R.string.general_cancel)
            , new LoginIMTimeoutCancelListener(this))
            .show();
    }
}
