// Stand-in for the check-mark animation library's CheckMarkView, which no registry serves.
// The app only uses the View API on it, so it is a plain View.
package checkmarkanimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckMarkView extends View {

    public CheckMarkView(Context context) {
        super(context);
    }

    public CheckMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
