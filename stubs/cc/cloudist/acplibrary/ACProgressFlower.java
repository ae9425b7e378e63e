/*
 * Builder keeps a theme colour (white unless set) and text (empty unless set) until build() hands
 * them to the constructor. The constructor lays a tinted spinner and label in a translucent black
 * box of at least 100 dp and makes the dialog not cancelable.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the ACProgressLite library's ACProgressFlower (not served by any registry), with
 * the members its callers use: new ACProgressFlower.Builder(context).direction(d).themeColor(c)
 * .text(t).fadeColor(f).build() gives a dialog showing a spinner in the theme colour and the text
 * on a dark rounded square. The platform spinner turns one way in one colour, so the direction and
 * the fade colour are not kept.
 */
public class ACProgressFlower extends Dialog {

    ACProgressFlower(Context context, int themeColor, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (100 * density));
        box.setMinimumHeight((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(200, 0, 0, 0));
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(themeColor));
        box.addView(spinner);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(themeColor);
        box.addView(label);
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(false);
    }

    public static class Builder {
        private final Context context;
        private int themeColor = Color.WHITE;
        private String text = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, themeColor, text);
        }
    }
}
