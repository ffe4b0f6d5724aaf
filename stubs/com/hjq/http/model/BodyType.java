// Stand-in for EasyHttp's BodyType: how request parameters are sent.
package com.hjq.http.model;

public enum BodyType {
    /** Form fields, multipart when a parameter is a File. */
    FORM,
    /** One JSON object. */
    JSON
}
