package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the cc.cloudist.acplibrary progress dialog (not served by any registry), under the
 * names its callers use: new d_2.c_2(context).A(size).N(textColor).I(text).B(backgroundColor).y()
 * builds a dialog showing a spinner and the text on a rounded square of that colour.
 */
public class d_2 extends Dialog {

    d_2(Context context, int sizeDp, int textColor, String text, int backgroundColor) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (sizeDp * density));
        box.setMinimumHeight((int) (sizeDp * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        box.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(textColor);
        box.addView(label);
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
    }

    public static class c_2 {
        private final Context context;
        private int sizeDp = 100;
        private int textColor;
        private String text = "";
        private int backgroundColor;

        public c_2(Context context) {
            this.context = context;
        }

        public c_2 A(int sizeDp) {
            this.sizeDp = sizeDp;
            return this;
        }

        public c_2 N(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public c_2 I(String text) {
            this.text = text;
            return this;
        }

        public c_2 B(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public d_2 y() {
            return new d_2(context, sizeDp, textColor, text, backgroundColor);
        }
    }
}
