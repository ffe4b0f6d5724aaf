/*
 * Saves a picture record: pid, model and url are set through chained setters, and getApi appends
 * the current school id to the save path.
 */
package com.welmenix.sursoft.http.request;

import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.config.IRequestApi;

public class SavePictureApi implements IRequestApi {

    private String pid;
    /**
     * Stored as given, with no check on the value.
     */
    private String model;
    private String url;

    @Override
    public String getApi() {
        // Read per call; a school id of "6" yields "api/picture/xyh/savePicture/6".
        return String.format("api/picture/xyh/savePicture/%s", DataCenter.getSchoolId());
    }

    public SavePictureApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    public SavePictureApi setModel(String model) {
        this.model = model;
        return this;
    }

    public SavePictureApi setUrl(String url) {
        this.url = url;
        return this;
    }
}
