/*
 * Looks up the views of one EMI plan row: the radio and the texts for amount, months, interest and
 * total. The radio is tinted with the theme's navigation bar color.
 */
package app.emi;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.core.api.CFTheme;
import com.restocare.user.R;

public final class EmiPlanViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatRadioButton radioButton;
    public final TextView amountText;
    public final TextView monthsText;
    public final TextView interestText;
    public final TextView totalText;

    public EmiPlanViewHolder(View view, CFTheme theme) {
        super(view);
        radioButton = view.findViewById(R.id.rb_emi_plan);
        amountText = view.findViewById(R.id.tv_emi_amount);
        monthsText = view.findViewById(R.id.tv_emi_months);
        interestText = view.findViewById(R.id.tv_emi_interest);
        totalText = view.findViewById(R.id.tv_emi_total);
        // Color.parseColor throws IllegalArgumentException on a malformed color string, so a bad
        // theme value makes building the holder fail.
        radioButton.setButtonTintList(ColorStateList.valueOf(Color.parseColor(theme.getNavigationBarBackgroundColor())));
    }
}
