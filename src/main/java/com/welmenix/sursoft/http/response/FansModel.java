package com.welmenix.sursoft.http.response;

/**
 * Empty class with no fields or methods; instances carry no data.
 */
public class FansModel {
}
