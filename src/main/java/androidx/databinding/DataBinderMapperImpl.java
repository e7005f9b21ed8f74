/*
 * Maps a layout id to the binding class made for it: only activity_sticker_text gets one, built
 * around a single root view. Every other lookup, for other ids, several root views, tags or BR
 * ids, answers null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.lanvirel.eidmubarak.R;
import com.lanvirel.eidmubarak.databinding.ActivityStickerTextBinding;

/**
 * Gives DataBindingUtil the binding of each bound layout; activity_sticker_text is the only one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_sticker_text) {
            return new ActivityStickerTextBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * Resource id 0 is never a valid id, so every tag maps to no layout.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
