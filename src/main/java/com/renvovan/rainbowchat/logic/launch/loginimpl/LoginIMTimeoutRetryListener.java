/*
 * Handles the retry button: it starts a new LoginIMServerTask with the same activity, user id,
 * token and success observer as the task that timed out. The task is reached through the timeout
 * observer.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.content.DialogInterface;

class LoginIMTimeoutRetryListener implements DialogInterface.OnClickListener {
    final LoginIMTimeoutObserver timeoutObserver;

    LoginIMTimeoutRetryListener(final LoginIMTimeoutObserver timeoutObserver) {
         this.timeoutObserver = timeoutObserver;
     }

        @Override
       public void onClick(DialogInterface dialog, int which) {
                                                                   // 重新发起登录
           LoginHelper.doLoginIMServer(timeoutObserver.loginTask.parentActivity
                 , timeoutObserver.loginTask.loginUserId, timeoutObserver.loginTask.loginToken, timeoutObserver.loginTask.afterLoginIMServerSucessObs);
        }
}
