/*
 * Uploads one file to a fixed upload path; setFile stores the File reference that the request
 * carries.
 */
package com.welmenix.sursoft.http.request;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public final class UpdateImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/file/upload";
    }

    private File file;

    public UpdateImageApi setFile(File image) {
        this.file = image;
        return this;
    }
}
