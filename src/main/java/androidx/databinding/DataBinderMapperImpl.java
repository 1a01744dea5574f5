package androidx.databinding;

import android.view.View;

import com.mivadex.app.R;
import com.mivadex.mylibrary.BR;
import com.mivadex.app.databinding.ActivityFeedbackBindingImpl;

/**
 * Maps the app's data binding layouts to their binding classes. DataBindingUtil creates this class
 * by name, so the name and package are fixed. activity_feedback is the only binding layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final String TAG_ACTIVITY_FEEDBACK = "layout/activity_feedback_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId != R.layout.activity_feedback) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (TAG_ACTIVITY_FEEDBACK.equals(tag)) {
            return new ActivityFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
    }

    /**
     * No binding layout has a merge root, so there is never more than one root view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (TAG_ACTIVITY_FEEDBACK.equals(tag)) {
            return R.layout.activity_feedback;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case BR._all:
                return "_all";
            case BR.feedback:
                return "feedback";
            default:
                return null;
        }
    }
}
