/*
 * Hosts a row of tappable items, inflated from a layout the subclass supplies, and reports which
 * item the user picks. The constructor inflates the layout, finds the items container and gives
 * each child its index as a tag, then routes the child's clicks to onClick. onClick and
 * setItemSelected share selectedView, and each clears every child's selected state before marking
 * one. onClick also passes the tag index to the registered listener, and clickEnabled can mute
 * taps entirely.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.Locale;

import org.obvivex.lib.util.ScreenInfoUtil;

public abstract class AbsCameraBottomBarView extends FrameLayout implements View.OnClickListener
{
    public AbsCameraBottomBarView(Context context)
    {
        super(context);
        // Runs from the superclass constructor, so the subclass's getLayoutId and
        // getBottomItemsContainerId are called before the subclass's own field initializers run;
        // they should return constants.
        initItems();
    }

    protected abstract int getLayoutId();

    protected abstract int getBottomItemsContainerId();

    private void initItems() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        // The container must exist in the inflated layout and sit directly inside a
        // HorizontalScrollView, or the cast on the next statement throws.
        ViewGroup bottomContainer = itemsContainer = (ViewGroup)findViewById(getBottomItemsContainerId());

        HorizontalScrollView parent = (HorizontalScrollView) bottomContainer.getParent();

        String language = Locale.getDefault().getLanguage();
        boolean chOrTw = "zh".equals(language);
        if ( chOrTw ) {
            // Chinese locale: items get a fixed width so that 5.5 of them fill the screen
            int width = ScreenInfoUtil.getScreenWidth(getContext()) ;
            // Example: a 1080 px wide screen gives 1080 / 5.5 = 196.36, truncated to 196 px per
            // item, with the side margins zeroed so each item takes exactly that width.
            float dstItemWidth = width / 5.5f;

            for(int i = 0; i < bottomContainer.getChildCount(); i++) {
                View item = bottomContainer.getChildAt(i);
                // Children must carry LinearLayout.LayoutParams here, or this cast throws.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;

                item.getLayoutParams().width = (int) dstItemWidth;


                // The tag is the index that onClick casts to Integer and hands to the listener, so
                // both branches must set it.
                item.setTag(i);
                item.setOnClickListener(this);
            }

        } else {
            for(int i = 0; i < bottomContainer.getChildCount(); i++) {
                View item = bottomContainer.getChildAt(i);
                item.setTag(i);
                item.setOnClickListener(this);
            }
        }
    }

    private ViewGroup itemsContainer;

    private View selectedView;
    private OnBottomItemClickListener listener;

    /**
     * Starts true; while false onClick ignores every tap, but setItemSelected still changes the
     * selection.
     */
    private boolean clickEnabled = true;

    private void clearSelection() {
        for (int i = 0; i < itemsContainer.getChildCount(); i++) {
            itemsContainer.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (!clickEnabled) return;

        // Tapping the item that is already selected does nothing, so the listener fires only when
        // the selection changes.
        if(selectedView == v){
            return;
        }else{
            selectedView = v;
            if(listener != null){
                // The listener runs before the highlight moves, so the children still show the
                // previous selected state during the callback.
                listener.onItemClick(v, (Integer) v.getTag());
            }
            clearSelection();
            v.setSelected(true);
        }
    }

    public void setBottomBarClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    /**
     * Moves the highlight and selectedView without calling the listener; index must be below the
     * child count, since getChildAt then returns null and setSelected throws.
     */
    public void setItemSelected(int index) {
        View v = itemsContainer.getChildAt(index);
        clearSelection();
        v.setSelected(true);
        selectedView = v;
    }

    public void setOnBottomBarListener(OnBottomItemClickListener listener){
        this.listener = listener;
    }

    public interface OnBottomItemClickListener{
        void onItemClick(View view, int position);
    }

    public AbsCameraBottomBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initItems();
    }
}
