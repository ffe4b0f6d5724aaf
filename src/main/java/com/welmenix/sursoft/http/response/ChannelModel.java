package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * The channels the user follows.
 */
public class ChannelModel {

    private List<ChannelBean> myCareChannel;

    public List<ChannelBean> getMyCareChannel() {
        return myCareChannel;
    }
}
