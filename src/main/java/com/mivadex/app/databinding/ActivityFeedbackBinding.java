/*
 * Abstract binding for the activity_feedback layout. It exposes five views as final fields and one
 * FeedbackBean variable. The static inflate and bind methods go through ViewDataBinding, which
 * builds the concrete subclass for that layout. Callers then use the view fields directly and pass
 * the bean through setFeedback.
 */
package com.mivadex.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivadex.app.R;
import com.mivadex.app.bean.FeedbackBean;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {

    @NonNull
    public final TextView contact;

    @NonNull
    public final AppCompatImageView ivReturn;

    @NonNull
    public final TextView nbOpinion;

    @NonNull
    public final EditText opinion;

    @NonNull
    public final TextView tvSubmit;

    /**
     * Written by the subclass's setFeedback and returned by getFeedback; it is null until set.
     */
    @Bindable
    protected FeedbackBean mFeedback;

    /**
     * The subclass passes the views here already looked up from its bindings array, in this
     * argument order rather than layout order.
     */
    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView contact
            , AppCompatImageView ivReturn
            , TextView nbOpinion
            , EditText opinion
            , TextView tvSubmit
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contact = contact;
        this.ivReturn = ivReturn;
        this.nbOpinion = nbOpinion;
        this.opinion = opinion;
        this.tvSubmit = tvSubmit;
    }

    /**
     * In the shown subclass this only stores the bean; it neither sets a dirty flag nor requests a
     * rebind.
     */
    public abstract void setFeedback(@Nullable FeedbackBean feedback);

    @Nullable
    public FeedbackBean getFeedback() {
        return mFeedback;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil, which may be null if none
        // was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // With a null parent and attachToRoot false, the returned root is not attached to any view
        // group.
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, null, false, bindingComponent);
    }

    public static ActivityFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Looks the binding up by the activity_feedback layout id, so the view should be the root
        // inflated from that layout.
        return (ActivityFeedbackBinding)bind(bindingComponent, view, R.layout.activity_feedback);
    }
}
