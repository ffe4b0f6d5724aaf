/*
 * Shows a searchable list of alumni activities. The host passes the full list to bindDatas and the
 * search text to bindQueryText, and may call them in either order. mDatas holds the full list and
 * mQueryText holds the lowercased query. Each adapter keeps its own list of the rows on screen and
 * refills it from a Filter that matches the query against activity names. Tapping a row opens that
 * activity's page when a token is present and the login screen otherwise. onCreateView must run
 * before bindDatas, because bindDatas uses the views it looks up.
 */
package com.welmenix.sursoft.module.motion;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.AlumniActivityBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;

public class MotionSearchFragment extends Fragment {
    
    private RecyclerView mRecyclerView;
    
    private SearchAdapter mAdapter;
    /**
     * Holds the lowercased query. It is stored even before any data arrives, so bindDatas can
     * apply it later, and it is null until the first bindQueryText.
     */
    private String mQueryText;
    /**
     * Holds the full, unfiltered list. The filter always searches this list rather than the
     * adapter's items, so both narrowing and widening a query work from the complete set.
     */
    private List<AlumniActivityBean> mDatas;
    private TextView mTvNoResult;
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_contact, container, false);
        // Shown only after a filter pass finds no match.
        mTvNoResult = view.findViewById(R.id.tv_no_result);
        mRecyclerView = view.findViewById(R.id.recy);
        return view;
    }
    
    /**
     * Each call builds a new adapter that starts with every item. The latest non-empty query,
     * kept in mQueryText, is applied here.
     */
    public void bindDatas(List<AlumniActivityBean> datas) {
        mDatas = datas;
        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        // A new adapter shows every item, so the no-result notice is hidden until a filter runs.
        mTvNoResult.setVisibility(View.INVISIBLE);
        
        // A stored empty query also passes this check. Since contains with an empty string matches
        // every name, the full list stays on screen.
        if (mQueryText != null)
            mAdapter.getFilter().filter(mQueryText);
    }
    
    
    public void bindQueryText(String newText) {
        // Before data exists, the query is only stored, even when empty. After that, an empty
        // query is ignored and the previous result and mQueryText stay as they were. newText must
        // be non-null because toLowerCase is called on it.
        if (mDatas == null) {
            mQueryText = newText.toLowerCase();
        } else {
            if (!TextUtils.isEmpty(newText)) {
                mQueryText = newText.toLowerCase();
                // Filtering is asynchronous, so the visible rows change only when publishResults
                // runs.
                mAdapter.getFilter().filter(mQueryText);
            }
        }
        
    }
    
    /**
     * Owns the subset on screen and leaves the fragment's mDatas untouched.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> implements Filterable {
        
        /**
         * Holds the rows shown right now; each published filter result replaces its whole content.
         */
        private List<AlumniActivityBean> items = new ArrayList<>();
        private Filter mFilter;
        
        
        /**
         * Copies the current full list so a fresh adapter starts unfiltered, which means mDatas
         * must already be set.
         */
        public SearchAdapter() {
            items.clear();
            items.addAll(mDatas);
        }
        
        @NonNull
        @Override
        public SearchAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            VH holder = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.item_motion_list, parent, false));
            // The listener is set once per holder and reads the position only at click time, so it
            // stays correct after the row is rebound or the list is filtered again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    // NO_POSITION means the row's data just changed or the row is being removed,
                    // so the click is dropped rather than reading a stale index.
                    if (position == RecyclerView.NO_POSITION) return;
                    AlumniActivityBean activityBeans = items.get(position);
                    // With a non-empty token, the activity page opens; with an empty one, the
                    // login screen opens instead.
                    if (DataCenter.getToken().length() != 0) {
                        // Two page addresses are built from the same parameters, and the second
                        // carries an empty token. The like, discuss and share flags go through %d,
                        // so they must be integers.
                        String url = String.format("%s?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d", "https://h5.example/8082/sursofth5/#/pages/activity/activity", DataCenter.getToken(), DataCenter.getAppAccessToken(), activityBeans.getPid(), DataCenter.getSchoolId(),"sx",DataCenter.ifActivityLike,DataCenter.ifActivityDiscuss,DataCenter.ifActivityShare);
                        String notLoggedUrl = String.format("%s?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d","https://h5.example/8082/sursofth5/#/pages/activity/activity","",DataCenter.getAppAccessToken(),activityBeans.getPid(),DataCenter.getSchoolId(),"sx",DataCenter.ifActivityLike,DataCenter.ifActivityDiscuss,DataCenter.ifActivityShare);
                        SBActActivity.start(getActivity(), url, notLoggedUrl, activityBeans.activityName,activityBeans.activityCoverPicture);
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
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
        public void onBindViewHolder(@NonNull SearchAdapter.VH holder, int position) {
            AlumniActivityBean activityBeans = items.get(position);
            // Every field, including visibility, is set on each bind, because reused holders would
            // otherwise show the previous row's state.
            holder.readLabel.setText(activityBeans.getViews());
            holder.activityNameLabel.setText(activityBeans.getActivityName());
            // The begin time is cut to its first 16 characters. A 19-character value keeps
            // characters 0 to 15 and loses its last three, while a value of 16 characters or fewer
            // is shown as is. getBeginTime must be non-null.
            if (activityBeans.getBeginTime().length() > 16) {
                holder.activityTimeLabel.setText(activityBeans.getBeginTime().substring(0,16));
            } else {
                holder.activityTimeLabel.setText(activityBeans.getBeginTime());
            }
            holder.activityAddressLabel.setText(activityBeans.getPlace());
            // With no department pid, the row shows the initiating user's name and avatar;
            // otherwise it shows the department's.
            if (activityBeans.getOrganizeDeptPid() == null) {
                holder.orgNameLabel.setText(activityBeans.getInitiatorUser());
                // The image is center-cropped first and then given corners of radius 10 pixels, so
                // the rounding applies to the cropped image.
                Glide.with(getContext()).load(activityBeans.getInitiatorUserAvatar()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(holder.tagImageView);
            } else {
                holder.orgNameLabel.setText(activityBeans.getOrganizeDept());
                Glide.with(getContext()).load(activityBeans.getOrganizeDeptAvator()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(holder.tagImageView);
            }
            // The cancel icon in the shared row layout is always hidden in these results.
            holder.ivCancel.setVisibility(View.GONE);
            Glide.with(getContext()).load(activityBeans.getActivityCoverPicture()).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10))).into(holder.activityImageView);
            // Status "2" shows the mask and the ended label, and "3" shows the enrollment-ended
            // label without the mask. Any other value shows either an enrolled or an enroll-now
            // badge, depending on isInvolved. getStatus must be non-null.
            if (activityBeans.getStatus().equals("2")){
                holder.mask.setVisibility(View.VISIBLE);
                holder.statusLabel.setText(getActivity().getString(R.string.activity_end));
                holder.statusLabel.setTextColor(Color.parseColor("#999999"));
                holder.statusLabel.setBackgroundResource(R.drawable.bg_grey);
            } else if (activityBeans.getStatus().equals("3")){
                holder.mask.setVisibility(View.INVISIBLE);
                holder.statusLabel.setText(getActivity().getString(R.string.enroll_end));
                holder.statusLabel.setTextColor(Color.parseColor("#999999"));
                holder.statusLabel.setBackgroundResource(R.drawable.bg_grey);
            }else {
                holder.mask.setVisibility(View.INVISIBLE);
                if (activityBeans.isInvolved()){
                    holder.statusLabel.setText(getActivity().getString(R.string.enrolled));
                    holder.statusLabel.setTextColor(Color.parseColor("#FFCC00"));
                    holder.statusLabel.setBackgroundResource(R.drawable.bg_low_yellow);
                } else {
                    // 未报名
                    holder.statusLabel.setText(getActivity().getString(R.string.enroll_instantly));
                    holder.statusLabel.setTextColor(getActivity().getColor(com.welmenix.base.R.color.colorAccent));
                    holder.statusLabel.setBackgroundResource(R.drawable.bg_low_green);
                }
            }
            // The badge appears only when a token is present. Otherwise it is INVISIBLE, which
            // keeps its space in the layout.
            if (DataCenter.getToken().length() != 0) {
                holder.statusLabel.setVisibility(View.VISIBLE);
            } else {
                holder.statusLabel.setVisibility(View.INVISIBLE);
            }
        }
        
        @Override
        public Filter getFilter() {
            // The Filter is created once and reused for every later filter call.
            if (mFilter == null) mFilter = new Filter() {
                // Runs off the main thread. It reads mDatas and builds a new list without touching
                // items. A name matches when its lowercased form contains the already-lowercased
                // query, so the query "run" matches "Fun Run".
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<AlumniActivityBean> filteredList = new ArrayList<>();
                    
                    for (AlumniActivityBean activityBeans : mDatas) {
                        if (activityBeans.getActivityName().toLowerCase().contains(constraint)) {
                            filteredList.add(activityBeans);
                        }
                    }
                    
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = filteredList.size();
                    filterResults.values = filteredList;
                    
                    return filterResults;
                }
                
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread, which is why items is replaced here and not in
                    // performFiltering.
                    ArrayList<AlumniActivityBean> filteredList = (ArrayList<AlumniActivityBean>) results.values;
                    if (filteredList != null) {
                        items.clear();
                        items.addAll(filteredList);
                        // count equals the matched list's size, so zero matches shows the
                        // no-result notice.
                        if (results.count == 0) {
                            mTvNoResult.setVisibility(View.VISIBLE);
                        } else {
                            mTvNoResult.setVisibility(View.INVISIBLE);
                        }
                        // A full refresh is used because any number of rows may have changed.
                        notifyDataSetChanged();
                    }
                }
            };
            return mFilter;
        }
        
        /**
         * Looks up the row's views once per holder so that binds avoid repeated lookups.
         */
        class VH extends RecyclerView.ViewHolder {
            
            private TextView orgNameLabel;
            private TextView activityNameLabel;
            private TextView activityTimeLabel;
            private TextView activityAddressLabel;
            private TextView readLabel;
            private TextView statusLabel;
            private ImageView tagImageView;
            private ImageView activityImageView;
            private ImageView ivCancel;
            private ConstraintLayout mask;
            
            public VH(@NonNull View itemView) {
                super(itemView);
                orgNameLabel = itemView.findViewById(R.id.tvTitle);
                activityNameLabel = itemView.findViewById(R.id.contentLabel);
                activityTimeLabel = itemView.findViewById(R.id.timeLabel);
                activityAddressLabel = itemView.findViewById(R.id.addressLabel);
                readLabel = itemView.findViewById(R.id.readLabel);
                mask = itemView.findViewById(R.id.mask);
                tagImageView = itemView.findViewById(R.id.tagImageView);
                activityImageView = itemView.findViewById(R.id.activityImageView);
                statusLabel = itemView.findViewById(R.id.statusLabel);
                ivCancel = itemView.findViewById(R.id.ivCancel);
            }
        }
    }
    
}
