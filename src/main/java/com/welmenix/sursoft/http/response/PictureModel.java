/*
 * Wraps a list of PictureBean entries, which is returned as held and may be null.
 */
package com.welmenix.sursoft.http.response;

import java.util.List;

public class PictureModel {
    private List<PictureBean> pictureList;

    public List<PictureBean> getPictureList() {
        return pictureList;
    }
}
