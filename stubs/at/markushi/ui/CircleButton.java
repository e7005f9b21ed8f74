// Stand-in for at.markushi.ui.CircleButton (at.markushi:circlebutton, not served by any registry):
// an ImageView that shows the colour of its layout's android:color attribute as a filled circle.
// The circle is the view's image, so its background stays free for a selection ring.
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleButton extends ImageView {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.color});
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        setImageDrawable(circle);
    }
}
