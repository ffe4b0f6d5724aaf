/*
 * Search overlay that filters the contact list by nickname and opens a profile for the tapped
 * result. The host activity calls bindDatas with the full contact list and bindQueryText on each
 * text change; text that arrives before the data is stored and applied once the data is bound.
 * Filtering runs through an Android Filter, which replaces the adapter's item list and toggles the
 * "no result" label. A tapped result is looked up by uid over HTTP and routed either to the user's
 * own home page or to a friend info page.
 */
package com.welmenix.sursoft.module.bugu.addressList;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.ToastAction;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.UserElementEntity;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索Fragment
 *
 */

public class ChatContactFragment extends Fragment  implements ToastAction, OnHttpListener<Object>{


    private TextView mTvNoResult;
    private RecyclerView mRecyclerView;

    private List<UserElementEntity> mDatas;
    private SearchAdapter mAdapter;
    private String mQueryText;

    /**
     * Shared across lookups; each non-self lookup overwrites the fields below before launching the
     * friend page.
     */
    private RosterElementEntity friendInfo=new RosterElementEntity();



    public void queryUser(String query){

        query = query.trim();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);

        // The host activity must be a LifecycleOwner for this cast; the fragment itself is passed
        // as the listener, and its onFail shows the error message as a toast.
        EasyHttp.post((LifecycleOwner) getActivity()).api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(query)).request(new HttpCallback<HttpData<ChatUserBean>> (this) {
            @Override
            public void onSucceed(HttpData<ChatUserBean> data) {

                // The number must parse as an integer; a match with the signed-in user's number
                // goes to MyHomeActivity, and any other number fills friendInfo.
                int no = Integer.valueOf(data.getData().getNo());

                if (no == DataCenter.getNo()) {
                    Intent intent = new Intent(getActivity(), MyHomeActivity.class);
                    startActivity(intent);
                } else {
                    friendInfo.setUser_uid(data.getData().getNo());
                    friendInfo.setNickname(data.getData().getNickname());
                    friendInfo.setUserAvatarFileName(data.getData().getAvator());
                    friendInfo.setEx1(data.getData().getUserName());
                    friendInfo.setEx15(data.getData().getUserPid());
                    if (data.getData().isIfFollow()){
                        friendInfo.setEx14("true");
                    } else {
                        friendInfo.setEx14("false");
                    }
                    friendInfo.setEx12(data.getData().getNo());
                    friendInfo.setEx10(data.getData().getGender());
                    friendInfo.setUser_sex(data.getData().getGender());
                    // When the isAppStroe flag is set, no page is opened for other users.
                    if (DataCenter.isAppStroe) {

                    } else {
                        startActivity(IntentFactory.createFriendInfoIntent(getActivity(), friendInfo));
                        getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                    }
                }

            }





            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });

    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_contact, container, false);
        mTvNoResult = (TextView) view.findViewById(R.id.tv_no_result);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recy);
        return view;
    }

    /**设置搜索数据源*/
    public void bindDatas(List<UserElementEntity> datas){
        // Keeps a reference to the caller's list, not a copy, so performFiltering always searches
        // the activity's current list. The recycler view comes from onCreateView, so this must run
        // after the view exists.
        mDatas = datas;
        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);

        /**如果输入的值比较快且绑定比较慢，所以要进行二次绑定*/
        if(mQueryText != null){
            // Applies text typed before the data arrived; without this the overlay would show the
            // unfiltered list.
            mAdapter.getFilter().filter(mQueryText);
        }
    }

    public void bindQueryText(String query){
        if(mDatas == null){
            // Before the data is bound the text is only stored, lowercased so it matches the
            // lowercased nicknames.
            mQueryText = query.toLowerCase();
        }else {
            // Empty text is not filtered, so the last results stay in the adapter while the
            // overlay is hidden.
            if(!TextUtils.isEmpty(query)){
                mAdapter.getFilter().filter(query.toLowerCase());
            }
        }
    }

    @Override
    public void onSucceed(Object result) {

    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }




    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> implements Filterable {

        private List<UserElementEntity> items = new ArrayList<>();

        public SearchAdapter() {
            // Starts as a full copy of the source list, so results show every contact until the
            // first filter is published.
            items.clear();
            items.addAll(mDatas);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            final VH holder = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.item_contact, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click during a layout change can have no adapter position; it is ignored
                    // rather than indexing with -1.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads from the filtered items, not mDatas, so the position matches what is
                    // on screen.
                    RosterElementEntity friend=items.get(holder.getAdapterPosition());
                    queryUser(friend.getUser_uid());

                }
            });

            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            holder.tvName.setText(items.get(position).getNickname());
            Glide.with(holder.itemView).load(items.get(position).getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.headImageView);

        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence query) {
                    ArrayList<UserElementEntity> filteredList = new ArrayList<>();
                    // The query is expected already lowercased by the callers, so the match is
                    // case-insensitive only on the nickname side. For example, "an" matches "Andy"
                    // because "andy" contains "an"; a nickname that is null would throw here.
                    for (UserElementEntity contact : mDatas) {
                        /**目前只匹配姓名*/
                        if (contact.getNickname().toLowerCase().contains(query)) {
                            filteredList.add(contact);
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.count = filteredList.size();
                    results.values = filteredList;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    /**返回的值转化为List集合*/
                    ArrayList<UserElementEntity> list = (ArrayList<UserElementEntity>) results.values;
                    if (list != null) {
                        // The visible list is replaced in place with the filtered copy; mDatas is
                        // left unchanged.
                        items.clear();
                        items.addAll(list);
                        /**更新界面*/
                        if (results.count == 0) {
                            mTvNoResult.setVisibility(android.view.View.VISIBLE);
                        } else {
                            // INVISIBLE rather than GONE, so the label keeps its layout space.
                            mTvNoResult.setVisibility(android.view.View.INVISIBLE);
                        }
                        notifyDataSetChanged();
                    }
                }
            };
        }

        class VH extends RecyclerView.ViewHolder {
            private TextView tvName;
            private ImageView headImageView;

            public VH(android.view.View itemView) {
                super(itemView);
                tvName =  itemView.findViewById(R.id.tv_name);
                headImageView = itemView.findViewById(R.id.img_avatar);
            }
        }
    }
}
