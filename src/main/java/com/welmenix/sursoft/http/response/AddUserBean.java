/*
 * Final class with no fields or methods, so instances carry no data.
 */
package com.welmenix.sursoft.http.response;

public final class AddUserBean {
}
