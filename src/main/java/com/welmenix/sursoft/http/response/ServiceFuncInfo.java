package com.welmenix.sursoft.http.response;

/**
 * A function of the service hall.
 */
public class ServiceFuncInfo {
}
