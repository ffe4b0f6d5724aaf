package com.welmenix.sursoft.module.mine.vedio;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;

/**
 * My videos. No request serves a user's videos, so the page shows its title and the empty hint.
 */
public class VideoListActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }
}
