/*
 * Loads, when the screen opens, the channels this school lets the user publish in. Publishing
 * offers those channels in a menu, then posts the title, HTML, picture list and chosen channel to
 * the news server. mChannels is the only state the menu and the post share. Until the channel
 * request succeeds, publishing only shows the no-permission prompt.
 */
package com.welmenix.sursoft.module.home.act;

import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MenuTwoDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.AddNewsApi;
import com.welmenix.sursoft.http.request.GetCreateNewsChannel;
import com.welmenix.sursoft.http.response.ChannelBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes an article (title and rich text) and publishes it to one of the channels the user may
 * publish in; it shows once the news audit passes it.
 */
public final class PublishActivity extends NewsEditorActivity {

    /**
     * Filled once by the request in initView. Its order is the order of the menu items, so a menu
     * position indexes it directly.
     */
    private final List<ChannelBean> mChannels = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Switches to the root server before the channel request, because send later switches to
        // the news server.
        application.changeRootServer(application);
        EasyHttp.post(this).api(new GetCreateNewsChannel().setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpListData<ChannelBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ChannelBean> data) {
                        if (data.getData() != null) {
                            // A null list leaves mChannels empty, which publish reports as having
                            // no permission.
                            mChannels.addAll(data.getData());
                        }
                    }
                });
    }

    @Override
    protected void publish(String title, String content, String images) {
        // Also hit when the publish button is pressed before the channel response has arrived.
        if (mChannels.isEmpty()) {
            toast("您没有发布文章的权限！");
            return;
        }
        List<String> titles = new ArrayList<>();
        for (ChannelBean channel : mChannels) {
            titles.add(channel.getTitle());
        }
        new MenuTwoDialog.Builder(this)
                .setList(titles)
                .setListener((MenuTwoDialog.OnListener<String>) (dialog, position, data) ->
                        send(title, content, images, mChannels.get(position).getPid()))
                .show();
    }

    private void send(String title, String content, String images, String channelId) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        showDialog();
        // Type is 0 when the picture list is empty and 1 otherwise. For example, content with two
        // pictures gives the list "a,b" and type 1.
        EasyHttp.post(this).api(new AddNewsApi().setDeptId(DataCenter.getSchoolId()).setTitle(title)
                .setContent(content).setImages(images).setType(images.length() == 0 ? 0 : 1)
                .setChannelId(channelId))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        // Shows the server's message, then closes the editor.
                        toast(data.getMessage());
                        finish();
                    }
                });
    }
}
