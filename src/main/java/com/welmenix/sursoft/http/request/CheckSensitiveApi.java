/*
 * Sends one word for checking against a list; the path ends with the school id read at each getApi
 * call.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class CheckSensitiveApi implements IRequestApi {

    private String word;

    @Override
    public String getApi() {
        return String.format("api/sensitiveWord/checkList/%s", DataCenter.getSchoolId());
    }

    public CheckSensitiveApi setWord(String word) {
        this.word = word;
        return this;
    }
}
