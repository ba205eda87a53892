package androidx.databinding;

import android.view.View;

import com.callevik.policeERP.R;

import app.databinding.FormFilterBindingImpl;
import app.databinding.GroupMemberBinding;
import app.databinding.TagContinueBindingImpl;
import app.databinding.TagFormBinding;

/**
 * The app's binder mapper, which the data-binding compiler generates for each app and
 * DataBindingUtil loads by this name: it maps a layout the app binds to the binding class made for
 * it, after checking the root view's tag that the layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (layoutId == R.layout.tag_form && "layout/tag_form_0".equals(tag)) {
            return new TagFormBinding(component, view);
        }
        if (layoutId == R.layout.footer_layout && "layout/footer_layout_0".equals(tag)) {
            return new TagContinueBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_group_members || layoutId == R.layout.form_filter) {
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (layoutId == R.layout.activity_group_members) {
                if ("layout/activity_group_members_0".equals(tag)) {
                    return new GroupMemberBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_group_members is invalid. Received: " + tag);
            }
            if ("layout/form_filter_0".equals(tag)) {
                return new FormFilterBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for form_filter is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has a merge root, so none is bound from several views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_group_members_0".equals(tag)) {
            return R.layout.activity_group_members;
        }
        if ("layout/form_filter_0".equals(tag)) {
            return R.layout.form_filter;
        }
        if ("layout/tag_form_0".equals(tag)) {
            return R.layout.tag_form;
        }
        if ("layout/footer_layout_0".equals(tag)) {
            return R.layout.footer_layout;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The binding variables' ids, as the bindings' setVariable reads them.
        switch (localId) {
            case 0:
                return "_all";
            case 1:
                return "group";
            default:
                return null;
        }
    }
}
