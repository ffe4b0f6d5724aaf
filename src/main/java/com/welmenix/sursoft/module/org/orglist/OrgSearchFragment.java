/*
 * Shows a searchable list of organizations: the host hands in the full list through bindDatas and
 * the typed query through bindQueryText, in either order. A query that arrives before the data is
 * stored and replayed once the data is bound. SearchAdapter keeps mDatas as the unfiltered source
 * and items as the rows on screen. Its Filter collects matches from mDatas off the main thread,
 * then swaps them into items on the main thread and toggles the no-result label. Tapping a row
 * opens the organization detail or the login screen, and its QR icon opens the group QR dialog.
 */
package com.welmenix.sursoft.module.org.orglist;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.dialog.QRCodeDialog;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.org.detail.OrgDetailActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchFragment extends Fragment {
    private TextView mTvNoResult;
    private RecyclerView mRecyclerView;

    /**
     * The unfiltered source; the filter reads from it and never from items, so each query starts
     * from every organization.
     */
    private List<OrganizationBean> mDatas;
    /**
     * Held lowercased; it may be set before mDatas exists and is then replayed by bindDatas.
     */
    private String mQueryText;
    private SearchAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_contact, container, false);
        mTvNoResult = view.findViewById(R.id.tv_no_result);
        mRecyclerView = view.findViewById(R.id.recy);
        return view;
    }

    /**
     * Needs onCreateView to have run, since it uses mRecyclerView. The new adapter copies the full
     * list, then the latest query is applied.
     */
    public void bindDatas(List<OrganizationBean> datas) {
        mDatas = datas;
        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        if (mQueryText != null) {
            mAdapter.getFilter().filter(mQueryText);
        }
    }

    /**
     * Before data is bound, any text, even empty, is only stored. After that, empty text is
     * ignored, so the previous query and its results stay in place; other text is lowercased and
     * filtered. Example: "Chess" becomes "chess" and matches a name such as "Chess Club", which
     * the filter lowercases too.
     */
    public void bindQueryText(String newText) {
        if (mDatas == null) {
            mQueryText = newText.toLowerCase();
            return;
        }

        if (!TextUtils.isEmpty(newText)) {
            mQueryText = newText.toLowerCase();
            mAdapter.getFilter().filter(mQueryText);
        }
    }

    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> implements Filterable {
        private List<OrganizationBean> items = new ArrayList<>();

        /**
         * Starts with a copy of every organization, so the full list shows until a filter
         * publishes results.
         */
        public SearchAdapter() {
            items.clear();
            items.addAll(mDatas);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {

            final VH holder = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.item_org_list, parent, false));

            // Listeners are attached once per holder and read the adapter position at click time,
            // so they follow whichever row the holder is bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // NO_POSITION comes up while the holder has no current adapter position, for
                    // example after notifyDataSetChanged and before the next layout; the click is
                    // dropped then.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Indexes items, the filtered list, so the position matches what is on screen.
                    OrganizationBean data = items.get(pos);
                    // A non-empty token opens the organization detail by id; with an empty token
                    // the login screen opens instead.
                    if (DataCenter.getToken().length() != 0) {
                        OrgDetailActivity.start(getActivity(), data.getId());
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            });

            // Same QR icon setup as in OrgListAdapter; the icon font is loaded from assets for
            // each created holder.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                    "iconfont.ttf");
            holder.qrImageView.setTypeface(typeface);
            holder.qrImageView.setText("\ue6a6");
            holder.qrImageView.setTextSize(20);
            holder.qrImageView.setTextColor(getContext().getColor(com.welmenix.base.R.color.colorAccent));
            holder.qrImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    OrganizationBean data = items.get(pos);


                    // Empty IM group id: only a toast, no dialog.
                    if (data.getImGroupId().length() == 0) {
                        ToastUtils.show("群已经被解散了");
                    } else {
                        String str = data.getName();
                        // Same payload as in OrgListAdapter: codeType "2" plus a groupInfo object,
                        // made compact by toString and percent-encoded into the url parameter.
                        JsonObject jsonRoot = new JsonObject();
                        JsonObject specificData = new JsonObject();
                        specificData.addProperty("groupName", data.getName());
                        specificData.addProperty("groupId", data.getImGroupId());
                        specificData.addProperty("shareUserId", data.getCrtUserNo());
                        specificData.addProperty("shareNickName", data.getCrtUserNickname());
                        jsonRoot.addProperty("codeType", "2");
                        jsonRoot.add("groupInfo", specificData);
                        QRCodeDialog.Builder dialog = new QRCodeDialog.Builder(getContext());
                        dialog.setGroupName(str)
                                .setHeaderImage(data.getBadge())
                                .setQRCode(String.format("https://api.pwmqr.com/qrcode/create/?url=%s", Uri.encode(jsonRoot.toString())))
                                .show();
                    }
                }
            });

            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(OrgSearchFragment.SearchAdapter.VH holder, int position) {
            OrganizationBean data = items.get(position);
            holder.orgNameLabel.setText(data.getName());
            holder.typeLabel.setText(data.getTypeName());
            // Row text and badge loading mirror OrgListAdapter.onBindView, including the 10 pixel
            // rounded corners after CenterCrop.
            holder.contentLabel.setText(String.format("活动 %s | 成员 %s",
                    data.getActivityNumber(),
                    data.getPeopleNumber()));
            Glide.with(getContext())
                    .load(data.getBadge())
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                    .into(holder.orgImageView);
        }

        @Override
        public Filter getFilter() {
            // Each call returns a new Filter. performFiltering runs off the main thread and only
            // reads mDatas; publishResults runs on the main thread and is where items is replaced
            // after construction.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<OrganizationBean> filteredList = new ArrayList<>();

                    for (OrganizationBean item : mDatas) {
                        // Matching is case-insensitive only because callers pass a lowercased
                        // constraint. An empty constraint matches every name, since contains("")
                        // is true, so a query stored empty before bindDatas shows the full list.
                        if (item.getName().toLowerCase().contains(constraint)){
                            filteredList.add(item);
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.count = filteredList.size();
                    results.values = filteredList;

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The cast holds because performFiltering always stores an ArrayList here.
                    ArrayList<OrganizationBean> vals = (ArrayList<OrganizationBean>) results.values;

                    if (vals != null) {
                        items.clear();
                        items.addAll(vals);
                        // With zero matches items ends up empty and the label appears; when
                        // hidden, INVISIBLE keeps the label's layout space.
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
         * Looks up the item views once; the ids are the same ones OrgListAdapter's holder uses for
         * this layout.
         */
        class VH extends RecyclerView.ViewHolder {
            private TextView orgNameLabel;
            private TextView typeLabel;
            private TextView contentLabel;
            private ImageView orgImageView;
            private TextView qrImageView;
            public VH(View itemView) {
                super(itemView);
                orgNameLabel = itemView.findViewById(R.id.tvTitle);
                contentLabel = itemView.findViewById(R.id.contentLabel);
                typeLabel = itemView.findViewById(R.id.typeLabel);
                orgImageView = itemView.findViewById(R.id.imageView30);
                qrImageView = itemView.findViewById(R.id.imageView14);
            }
        }
    }
}
