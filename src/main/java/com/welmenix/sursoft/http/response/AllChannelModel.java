package com.welmenix.sursoft.http.response;

import java.util.List;

/**
 * The channels the user follows and the rest.
 */
public class AllChannelModel {

    private List<ChannelBean> myCareChannel;
    private List<ChannelBean> otherChannel;

    public List<ChannelBean> getMyCareChannel() {
        return myCareChannel;
    }

    public List<ChannelBean> getOtherChannel() {
        return otherChannel;
    }
}
