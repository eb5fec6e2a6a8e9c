package android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the data-binding runtime's base class: library 1.3.1, the one served, lacks the
 * lifecycle-owner and LiveData members that the committed bindings call. It maps the tagged views of a
 * layout, watches Observable and LiveData fields and re-runs the bindings on the main thread.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final Object[] mFields;
    private final Object[] mListeners;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private boolean mPendingRebind, mExecuting;
    private final Runnable mRebind = new Runnable() {
        @Override public void run() {
            mPendingRebind = false;
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
        mFields = new Object[localFieldCount];
        mListeners = new Object[localFieldCount];
    }

    /** Included layouts: for a view group's binding index, the layout names, binding indexes and ids. */
    protected static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes, layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    public static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected void setRootTag(View view) {
        BINDINGS.put(view, this);
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }

    public View getRoot() {
        return mRoot;
    }

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
            return;
        }
        executeBindingsInternal();
    }

    private void executeBindingsInternal() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) return;
        mExecuting = true;
        executeBindings();
        mExecuting = false;
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
        } else if (!mPendingRebind) {
            mPendingRebind = true;
            MAIN.post(mRebind);
        }
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) included.mContainingBinding = this;
    }

    private void handleFieldChange(int localFieldId, Object field, int fieldId) {
        if (mFields[localFieldId] == field && onFieldChange(localFieldId, field, fieldId)) requestRebind();
    }

    private void unregister(int localFieldId) {
        Object old = mFields[localFieldId], listener = mListeners[localFieldId];
        if (old instanceof Observable) ((Observable) old).removeOnPropertyChangedCallback((Observable.OnPropertyChangedCallback) listener);
        if (old instanceof LiveData) live(old).removeObserver((LiveDataListener) listener);
        mFields[localFieldId] = mListeners[localFieldId] = null;
    }

    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        if (mFields[localFieldId] == observable) return false;
        unregister(localFieldId);
        if (observable == null) return true;
        Observable.OnPropertyChangedCallback listener = new Observable.OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(Observable sender, int propertyId) {
                handleFieldChange(localFieldId, sender, propertyId);
            }
        };
        mFields[localFieldId] = observable;
        mListeners[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    private class LiveDataListener implements Observer<Object> {
        final int localFieldId;

        LiveDataListener(int localFieldId) {
            this.localFieldId = localFieldId;
        }

        @Override public void onChanged(Object value) {
            handleFieldChange(localFieldId, mFields[localFieldId], 0);
        }

        void observe() {
            if (mLifecycleOwner != null) live(mFields[localFieldId]).observe(mLifecycleOwner, this);
        }
    }

    @SuppressWarnings("unchecked")
    private static LiveData<Object> live(Object liveData) {
        return (LiveData<Object>) liveData;
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        if (mFields[localFieldId] == liveData) return false;
        unregister(localFieldId);
        if (liveData == null) return true;
        LiveDataListener listener = new LiveDataListener(localFieldId);
        mFields[localFieldId] = liveData;
        mListeners[localFieldId] = listener;
        listener.observe();
        return true;
    }

    /** LiveData fields are watched while this owner is started; without one, they are not watched. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) return;
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mFields.length; i++) {
            if (!(mFields[i] instanceof LiveData)) continue;
            live(mFields[i]).removeObserver((LiveDataListener) mListeners[i]);
            ((LiveDataListener) mListeners[i]).observe();
        }
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds);
        return bindings;
    }

    /** Binding index of a view: from its tag ("layout[-qualifiers]/name_N" or "binding_N"), else from its id. */
    private static int indexOf(View view, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        if (tag instanceof String) {
            String s = (String) tag;
            if (s.startsWith("layout") && s.contains("/") || s.startsWith("binding_")) return Integer.parseInt(s.substring(s.lastIndexOf('_') + 1));
        }
        return viewsWithIds == null || view.getId() == View.NO_ID ? -1 : viewsWithIds.get(view.getId(), -1);
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
                                    IncludedLayouts includes, SparseIntArray viewsWithIds) {
        int index = indexOf(view, viewsWithIds);
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        String[] layouts = includes != null && index >= 0 ? includes.layouts[index] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int include = -1;
            if (layouts != null && child.getTag() instanceof String) {
                String tag = (String) child.getTag();
                for (int k = 0; k < layouts.length; k++) {
                    if (tag.startsWith("layout") && tag.indexOf('/') < tag.lastIndexOf('_')
                            && tag.substring(tag.indexOf('/') + 1, tag.lastIndexOf('_')).equals(layouts[k])) include = k;
                }
            }
            if (include >= 0) {
                int at = includes.indexes[index][include];
                if (bindings[at] == null) bindings[at] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[index][include]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds);
            }
        }
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        return view.getContext().getDrawable(resourceId);
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    protected static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }
}
