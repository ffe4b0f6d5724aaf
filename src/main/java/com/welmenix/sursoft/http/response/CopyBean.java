package com.welmenix.sursoft.http.response;

/**
 * Final empty class; it carries no data and cannot be subclassed.
 */
public final class CopyBean {
}
