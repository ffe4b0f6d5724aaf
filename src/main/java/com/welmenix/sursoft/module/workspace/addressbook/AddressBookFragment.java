/*
 * Shows search results over the address book. The activity hands it the full member list and each
 * query text, and it keeps the members whose lower-cased nickname contains the lower-cased query.
 * Query text that arrives before the list is stored, then applied when bindDatas runs. Tapping a
 * result looks the member up by number and opens either the user's own home page or a friend page,
 * as the activity does. Errors reported to the fragment as HTTP listener are shown as toasts.
 */
package com.welmenix.sursoft.module.workspace.addressbook;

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
import com.welmenix.sursoft.http.response.AddressBookBean;
import com.welmenix.sursoft.http.response.ChatUserBean;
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

public class AddressBookFragment extends Fragment implements ToastAction, OnHttpListener {

    private TextView mTvNoResult;
    private RecyclerView mRecyclerView;

    /**
     * The full list from the activity, the same object the activity refills. Filtering always
     * scans this list, not the rows currently shown.
     */
    private List<AddressBookBean> mDatas;
    private SearchAdapter mAdapter;
    /**
     * Lower-cased query saved only while no data is bound. It is never cleared, so every later
     * bindDatas applies it again.
     */
    private String mQueryText;
    private RosterElementEntity friendInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_contact, container, false);
        mTvNoResult = (TextView) view.findViewById(R.id.tv_no_result);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recy);
        friendInfo = new RosterElementEntity();
        return view;
    }

    /**
     * Builds a fresh adapter from a copy of the current list, so after each reload the full list
     * shows until a filter runs. It uses the RecyclerView, so it must come after onCreateView.
     */
    public void bindDatas(List<AddressBookBean> datas) {
        this.mDatas = datas;
        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        if (mQueryText != null) {
            mAdapter.getFilter().filter(mQueryText);
        }
    }
    public void queryUser(String no) {
        String keyword = no.trim();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        // The host activity is cast to LifecycleOwner to tie the request to it. Unlike the
        // activity's lookup, no loading dialog is shown here.
        EasyHttp.post((LifecycleOwner) getActivity())
                .api(new GetUserInfoByKeyword()
                        .setDeptId(DataCenter.getSchoolId())
                        .setKeyword(keyword)
                )
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        data.getData().getAvator();

                        // Same rule as the activity: a reply for the logged-in user opens the home
                        // page, and any other reply fills friendInfo.
                        if (Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()) {
                             startActivity(new Intent(getContext(), MyHomeActivity.class));
                        } else {

                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            if (data.getData().isIfFollow()) {
                                friendInfo.setEx14("true");
                            } else {
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());


                            // The friend page opens only while isAppStroe is false.
                            if (!DataCenter.isAppStroe) {
                                startActivity(IntentFactory.createFriendInfoIntent(getContext(), friendInfo));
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
    /**
     * Before data arrives the query is only stored. Afterwards an empty query is ignored, so
     * deleting all the text leaves the last results in place while the activity hides the
     * fragment.
     */
    public void bindQueryText(String newText) {
        if (mDatas == null) {
            mQueryText = newText.toLowerCase();
            return;
        }
        if (!TextUtils.isEmpty(newText)) {
            mAdapter.getFilter().filter(newText.toLowerCase());
        }
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> implements Filterable {
        /**
         * Rows currently shown. They start as a copy of mDatas and are replaced by each filter
         * result.
         */
        private List<AddressBookBean> items = new ArrayList<>();

        public SearchAdapter() {
            items.clear();
            // mDatas must already be set, which bindDatas does just before building the adapter.
            items.addAll(mDatas);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {

            VH holder = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.item_contact, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION while the row is being removed or rebound, so taps in that
                    // window are ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AddressBookBean item = items.get(adapterPosition);
                    queryUser(item.getNo());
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
            // Shows the nickname and loads the avatar cropped to a circle.
            holder.tvName.setText(items.get(position).getNickname());
            Glide.with(holder.itemView)
                    .load(items.get(position).getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.headImageView);

        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call. The platform runs performFiltering on a worker
            // thread and publishResults on the main thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<AddressBookBean> strings = new ArrayList<>();
                    for (AddressBookBean item : mDatas) {
                        System.out.println(item.getNickname());
                        // Matching is a substring test. The query was lower-cased by the caller,
                        // so the query "an" matches the nickname "Ann".
                        if (item.getNickname().toLowerCase().contains(constraint)) {
                            strings.add(item);
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.count = strings.size();
                    results.values = strings;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Each result replaces the shown rows. The no-result text shows when the count
                    // is zero; otherwise it is made invisible and keeps its space.
                    ArrayList<AddressBookBean> list = (ArrayList<AddressBookBean>) results.values;
                    if (list != null) {
                        items.clear();
                        items.addAll(list);
                        if (results.count == 0) {
                            mTvNoResult.setVisibility(View.VISIBLE);
                        } else {
                            mTvNoResult.setVisibility(View.INVISIBLE);
                        }
                        notifyDataSetChanged();
                    }
                }
            };
        }

        /**
         * Holds the name and avatar views of one contact row.
         */
        class VH extends RecyclerView.ViewHolder {
            private TextView tvName;
            private ImageView headImageView;

            public VH(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                headImageView = (ImageView) itemView.findViewById(R.id.img_avatar);
            }
        }

    }

    @Override
    public void onSucceed(Object data) {

    }

    /**
     * Shows the error message of a failed lookup as a toast.
     */
    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }
}
