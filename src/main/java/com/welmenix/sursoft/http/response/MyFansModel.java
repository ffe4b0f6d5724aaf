/*
 * Read-only fansNum and followNum counts, both int, so they read 0 when unset.
 */
package com.welmenix.sursoft.http.response;

public class MyFansModel {

    private int fansNum;
    private int followNum;

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }
}
