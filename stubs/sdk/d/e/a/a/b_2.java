// Stand-in for the rating-dialog library: b_3 builds and shows a two-button AlertDialog.
package d.e.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class b_2 {

    /** Called when a dialog button is tapped. */
    public interface Listener {

        void onClick();
    }

    /** Builder: A title, t title colour, v message, z/w positive text and colour, x/y negative text and colour. */
    public static class b_3 {

        private final Context context;
        private String title;
        private int titleColor;
        private String message;
        private String negativeText;
        private int negativeColor;
        private String positiveText;
        private int positiveColor;
        private boolean cancelable;
        private int iconRes;
        private Listener onPositive;
        private Listener onNegative;

        public b_3(Context context) {
            this.context = context;
        }

        public b_3 A(String title) {
            this.title = title;
            return this;
        }

        public b_3 t(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public b_3 v(String message) {
            this.message = message;
            return this;
        }

        public b_3 x(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public b_3 y(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public b_3 z(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public b_3 w(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        /** The animation is not played. */
        public b_3 s(a_2 animation) {
            return this;
        }

        public b_3 r(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** d_2 has only Visible, so the icon always shows. */
        public b_3 u(int iconRes, d_2 visibility) {
            this.iconRes = iconRes;
            return this;
        }

        public b_3 b(Listener onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public b_3 a(Listener onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        /** Builds and shows the dialog. */
        public AlertDialog q() {
            SpannableString coloredTitle = new SpannableString(title);
            coloredTitle.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), 0);
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(coloredTitle)
                    .setMessage(message)
                    .setIcon(iconRes)
                    .setCancelable(cancelable)
                    .setPositiveButton(positiveText, (d, which) -> onPositive.onClick())
                    .setNegativeButton(negativeText, (d, which) -> onNegative.onClick())
                    .create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeColor);
            return dialog;
        }
    }
}
