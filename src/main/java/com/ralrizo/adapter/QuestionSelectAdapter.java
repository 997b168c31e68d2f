/*
 * Each row is built in code as a single TextView, with no layout inflation: 15 dp of padding and
 * 15 sp text. Binding colors the row by the question's checked flag and installs a click listener.
 * The listener reports the row's current adapter position to the callback. The adapter keeps the
 * caller's list itself, so the caller's marking shows once it notifies the adapter.
 */
package com.ralrizo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.login.R;
import com.ralrizo.model.SettingQuestionObject;

import java.util.List;

/**
 * List of security questions to choose from. Each row shows the question text; the checked
 * question is drawn in the main color. A tap reports the row's position; the caller marks the
 * checked question and refreshes the list.
 */
public class QuestionSelectAdapter extends RecyclerView.Adapter<QuestionSelectAdapter.Holder> {
    private final Context context;
    private final List<SettingQuestionObject> list;
    private OnItemClickCallBack onItemClickCallBack;

    public QuestionSelectAdapter(Context context, List<SettingQuestionObject> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        // The listener reads this field at tap time, so it can be set after binding; while it is
        // null, taps do nothing.
        this.onItemClickCallBack = onItemClickCallBack;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 15 dp to pixels for the screen's density; at density 2 this gives 30 px on each
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        SettingQuestionObject question = list.get(position);
        holder.textView.setText(question.getQuestion());
        // An unchecked question uses a fixed dark grey; a checked one uses the app's primary
        // color.
        holder.textView.setTextColor(question.isCheck()
                ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.parseColor("#333333"));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickCallBack != null) {
                    // Uses the holder's current position rather than the bound one, because rows
                    // can move after binding; it is -1 (NO_POSITION) while an update is pending.
                    onItemClickCallBack.onItemClickCallBack(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    public interface OnItemClickCallBack {
        void onItemClickCallBack(int position);
    }
}
