/*
 * Lets the user manage two channel grids, the followed channels and the rest, which arrive from
 * one request. Both sit in two lists that the activity changes in place and its two adapters read
 * by reference. Clicking a channel moves it to the other grid, and long-press dragging reorders
 * only the followed grid. The model field is read by the click handler, the title button and the
 * drag callback. Pressing the right title button while editing posts the followed order and closes
 * the screen on success.
 */
package com.welmenix.sursoft.module.home.column;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetAllChannelNewApi;
import com.welmenix.sursoft.http.request.UpdateMyCareChannelApi;
import com.welmenix.sursoft.http.response.AllChannelModel;
import com.welmenix.sursoft.http.response.ChannelBean;
import com.welmenix.sursoft.http.response.CommentBean;
import com.welmenix.sursoft.other.GridSpaceDecoration;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnActivity extends MyActivity implements BaseAdapter.OnItemClickListener, HandlerAction {

    @BindView(R.id.commonTitleBar)
    TitleBar commonTitleBar;
    @BindView(R.id.alertLabel)
    TextView alertLabel;

    @BindView(R.id.rv_my_list)
    WrapRecyclerView mRecyclerView;

    @BindView(R.id.rv_other_list)
    WrapRecyclerView otherRecyclerView;

    private MyColumnAdapter mAdapter;
    private OtherColumnAdapter otherAdapter;

    /**
     * Mode shared by the click handler, title button and drag callback: 1 allows long-press
     * dragging and click-to-move; in 0, a click on a followed channel finishes the activity and
     * the title button switches back to 1.
     */
    private int model = 1;

    /**
     * Both lists are handed to the adapters by reference in initData, so they are final and
     * refilled with clear and addAll rather than replaced; a new list object would leave an
     * adapter showing old data.
     */
    private final List<ChannelBean> myList = new ArrayList<>();
    private final List<ChannelBean> otherList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_column;
    }


    /**
     * Joins each followed channel's pid in current display order, each followed by a comma, so
     * pids 5 and 9 give 5,9, and sends that with the school id.
     */
    private void save() {
        String ids = "";
        for (int i = 0; i < myList.size(); i++) {
            ids += myList.get(i).getPid() + ",";
        }
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // The base URL is switched on the shared application before the request, and loadAllList
        // switches it to the root server, so each request here sets the server it needs.
        application.changeNewsServer(application);
        EasyHttp.post(this).api(new UpdateMyCareChannelApi().setIds(ids).setDeptId(DataCenter.getSchoolId())).request(new HttpCallback<HttpData<CommentBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommentBean> data) {
                // Only a successful response flags the home screen to refresh its channels and
                // closes this screen.
                DataCenter.setNeedupdateHome(true);
                finish();
            }
        });

    }

    /**
     * Fetches both channel groups for the current school; showChannels runs only on success, so a
     * failed first load leaves both grids empty.
     */
    public void loadAllList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new GetAllChannelNewApi().setDeptId(DataCenter.getSchoolId())).request(new HttpCallback<HttpData<AllChannelModel>>(this) {
            @Override
            public void onSucceed(HttpData<AllChannelModel> data) {
                showChannels(data.getData());
            }
        });
    }


    /**
     * Replaces the contents of both lists in place and redraws both grids, followed channels from
     * getMyCareChannel and the rest from getOtherChannel.
     */
    private void showChannels(AllChannelModel channels) {
        myList.clear();
        otherList.clear();
        myList.addAll(channels.getMyCareChannel());
        otherList.addAll(channels.getOtherChannel());
        mAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        model = 1;
        alertLabel.setText(getString(R.string.drag_to_sort));
        commonTitleBar.setRightTitle(getString(R.string.done));
        mAdapter.changeModel(1);
        commonTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                ColumnActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
                // In mode 0 the button re-enters editing; in mode 1 it saves, and the screen
                // closes once the save succeeds.
                if (model == 0) {
                    model = 1;
                    alertLabel.setText(getString(R.string.long_press_to_drag_for_sorting));
                    commonTitleBar.setRightTitle(getString(R.string.done));
                    mAdapter.changeModel(1);
                } else {
                    save();
                }
                // Redraws the followed grid after either branch so its close icons match the
                // adapter's model.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        showDialog();
        loadAllList();
        mAdapter = new MyColumnAdapter(this, myList);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Both grids get a 10 dp gap, converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics())));
        otherAdapter = new OtherColumnAdapter(this, otherList);
        otherAdapter.setOnItemClickListener(this);
        otherRecyclerView.setAdapter(otherAdapter);
        otherRecyclerView.addItemDecoration(new GridSpaceDecoration((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics())));

        // The drag helper is attached only to the followed grid, so the other grid can't be
        // reordered; swipe flags are 0, so nothing can be swiped away and onSwiped stays empty.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    // 网格布局允许上下左右拖拽
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);

                } else {
                    // 其他布局只允许上下拖拽
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Adjacent swaps carry the dragged channel one slot at a time: dragging from 1 to
                // 4 swaps (1,2), (2,3), (3,4), leaving it at 4 and shifting the channels that were
                // at 2 to 4 up by one. This order in myList is what save sends.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // 按拖动方向逐个交换列表中的频道顺序
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(myList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(myList, i, i - 1);
                    }
                }
                // 通知适配器条目已移动
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true accepts the move, so dragging continues from the new position.
                return true;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return model == 1;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        helper.attachToRecyclerView(mRecyclerView);

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView == mRecyclerView) {
            if (model == 0) {
                finish();
            } else {
                // At least two followed channels must remain: with two, the click only shows a
                // toast saying so; with three, the removal leaves two, so changeModel(0) hides the
                // close icons.
                if (myList.size() == 2) {
                    toast("至少要保留2个频道");
                } else if (myList.size() == 3){
                    ChannelBean channel = myList.remove(position);
                    mAdapter.changeModel(0);
                    mAdapter.notifyDataSetChanged();
                    // A moved channel goes to index 3 of the other list when it holds more than
                    // three items, otherwise to its end; with five items it becomes the fourth.
                    if (otherList.size() > 3) {
                        otherList.add(3, channel);
                    } else {
                        otherList.add(channel);
                    }
                    otherAdapter.notifyDataSetChanged();
                }else {
                    ChannelBean channel = myList.remove(position);
                    mAdapter.notifyDataSetChanged();
                    if (otherList.size() > 3) {
                        otherList.add(3, channel);
                    } else {
                        otherList.add(channel);
                    }
                    otherAdapter.notifyDataSetChanged();
                }

            }
        } else if (recyclerView == otherRecyclerView) {
            // The channel is inserted at index 6 when the followed list has more than six items,
            // otherwise appended. The close icons return once the list holds more than two, so two
            // becoming three switches the adapter to 1.
            ChannelBean channel = otherList.remove(position);
            otherAdapter.notifyDataSetChanged();
            if (myList.size() > 6) {
                myList.add(6, channel);
            } else {
                myList.add(channel);
            }
            if (myList.size() > 2) {
                mAdapter.changeModel(1);
            } else {
                mAdapter.changeModel(0);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}
