/*
 * Wraps one PersionBean, held as concern, which is null until set.
 */
package com.welmenix.sursoft.http.response;

public class PersionModel {
    private PersionBean concern;

    public PersionBean getConcern() {
        return concern;
    }
}
