package com.welmenix.sursoft.http.response;

/**
 * One entry of the alumni style list.
 */
public class AlumniStyleBean {
}
