package androidx.databinding;

import android.view.View;

import com.welmenix.schoolunite.R;
import com.welmenix.schoolunite.databinding.ActivityNewsDetailBinding;
import com.welmenix.schoolunite.databinding.ActivityNoticeAuditDetailBinding;
import com.welmenix.schoolunite.databinding.ActivityReportNewsDetailBinding;
import com.welmenix.schoolunite.databinding.ActivitySendNewsBindingImpl;

/**
 * The mapper DataBindingUtil loads, as the data-binding compiler would generate it: each layout
 * with a binding class to the binding of an inflated view of it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_send_news) {
            return new ActivitySendNewsBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_news_detail) {
            return new ActivityNewsDetailBinding(component, view);
        } else if (layoutId == R.layout.activity_notice_audit_detail) {
            return new ActivityNoticeAuditDetailBinding(component, view);
        } else if (layoutId == R.layout.activity_report_news_detail) {
            return new ActivityReportNewsDetailBinding(component, view);
        }
        return null;
    }

    /** No layout has a merge root, so none binds several views. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /** Id 1 is the only variable, ActivitySendNewsBinding's onClickListener. */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 1 ? "onClickListener" : null;
    }
}
