/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.welmenix.sursoft.http.response;

public class ThirdBindApiBean{
}
