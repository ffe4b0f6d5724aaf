/*
 * Handles the cancel button of the timeout dialog. It keeps the timeout observer, but its onClick
 * body is empty, so pressing cancel starts no new login.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.content.DialogInterface;

class LoginIMTimeoutCancelListener implements DialogInterface.OnClickListener{
    final LoginIMTimeoutObserver timeoutObserver;

    LoginIMTimeoutCancelListener(final LoginIMTimeoutObserver timeoutObserver) {
        this.timeoutObserver = timeoutObserver;
     }

        @Override
        public void onClick(DialogInterface dialog, int which){

        }
}
