/*
 * Read-only member entry that a contrarywind picker can list; getPickerViewText returns nickname
 * as it is, null included.
 */
package com.welmenix.sursoft.http.response;

import com.contrarywind.interfaces.IPickerViewData;

public class OrgMemberBean implements IPickerViewData {

    private String userPid;
    private String avator;
    private String nickname;
    private String no;

    public String getNo() {
        return no;
    }

    public String getAvator() {
        return avator;
    }

    public String getUserPid() {
        return userPid;
    }

    public String getNickname() {
        return nickname;
    }


    @Override
    public String getPickerViewText() {
        return this.nickname;
    }
}
