/*
 * Lists the .mp4 files in the short-video folder, newest first, and plays one when it is tapped.
 * initView fills mList once. The adapter shows that list and onItemClick indexes it, so both must
 * keep the same order. VideoAdapter shows each file's modification time and its preview picture
 * from the preview folder.
 */
package com.welmenix.sursoft.module.mine.vedio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * My videos: the short videos kept in the short-video folder (recorded and received), newest
 * first; a tap plays one. With none, the empty hint.
 */
public class VideoListActivity extends MyActivity implements BaseAdapter.OnItemClickListener {

    /**
     * Handed to the adapter and read again in onItemClick, so an adapter position refers to this
     * order.
     */
    private final List<File> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initView() {
        String dir = ReceivedShortVideoHelper.getReceivedShortVideoSavedDir();
        // A null folder path, or a folder that cannot be listed, leaves videos null and the list
        // empty. Only plain files ending in .mp4 are kept; the match is case-sensitive, so
        // clip.MP4 is skipped.
        File[] videos = dir == null ? null : new File(dir).listFiles(f -> f.isFile() && f.getName().endsWith(".mp4"));
        if (videos != null) {
            mList.addAll(Arrays.asList(videos));
        }
        // Sorts by lastModified, newest first. For example, a file changed at 2000 ms comes before
        // one changed at 1000 ms.
        mList.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // The empty hint is set once here and does not change afterwards.
        findViewById(R.id.tv_video_empty).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        VideoAdapter adapter = new VideoAdapter(this);
        adapter.setOnItemClickListener(this);
        adapter.setData(mList);
        ((RecyclerView) findViewById(R.id.rv_video_list)).setAdapter(adapter);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // position indexes mList directly and relies on the adapter holding the same order.
        VideoPlayActivity.start(this, mList.get(position));
    }

    /** A row: the video's preview picture (saved when it was sent or received) and when it was kept. */
    private static final class VideoAdapter extends MyAdapter<File> {

        /**
         * Formats to the minute in the device's locale; each adapter has its own formatter.
         */
        private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        VideoAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseAdapter.ViewHolder(R.layout.item_video_list) {
                @Override
                public void onBindView(int position) {
                    File video = getItem(position);
                    ((TextView) findViewById(R.id.tv_video_time)).setText(mFormat.format(new Date(video.lastModified())));
                    // The preview path is the preview folder plus a name built from the video's
                    // file name. If that file is missing or fails to load, the default thumbnail
                    // shows instead.
                    Glide.with(getContext())
                            .load(new File(ReceivedShortVideoHelper.getReceivedShortVideoPreviewSavedDirHasSlash()
                                    + ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(video.getName())))
                            .placeholder(R.drawable.common_default_short_video_thumb_120dp_3x)
                            .error(R.drawable.common_default_short_video_thumb_120dp_3x)
                            .into((ImageView) findViewById(R.id.iv_video_thumb));
                }
            };
        }
    }
}
