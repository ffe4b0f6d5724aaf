package com.welmenix.sursoft.http.response;

/**
 * One notice of the notice list.
 */
public class NoticeListBean {
}
