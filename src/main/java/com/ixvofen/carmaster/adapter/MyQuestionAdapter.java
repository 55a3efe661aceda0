/*
 * Shows the current user's own questions in a list, one row per question with its tags, resolved
 * state, description, time and reply count. getView inflates item_question_mine only when no
 * recycled row is given, and caches the child views in a MyQuestionViewHolder stored as the row's
 * tag. The question list is held by reference and read on every call.
 */
package com.ixvofen.carmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.libs.view.TimeTextView;

import java.util.List;

public class MyQuestionAdapter extends BaseAdapter {

    private Context context;
    private List<QuestionEntity> questions;
    private LayoutInflater inflater;

    public MyQuestionAdapter(Context context, List<QuestionEntity> questions) {
        this.context = context;
        this.questions = questions;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null question list makes this throw, so the list must be set before the adapter is
        // used.
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionEntity question = questions.get(position);
        MyQuestionViewHolder holder = null;
        if (convertView == null) {
            holder = new MyQuestionViewHolder();
            convertView = inflater.inflate(R.layout.item_question_mine, null);
            holder.typeView = (TextView) convertView
                    .findViewById(R.id.question_type);
            holder.stateView = (TextView) convertView
                    .findViewById(R.id.state);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.question_title);
            holder.timeView = (TimeTextView) convertView
                    .findViewById(R.id.datetime);
            holder.replyCountView = (TextView) convertView
                    .findViewById(R.id.replyCount);
            convertView.setTag(holder);
        } else {
            holder = (MyQuestionViewHolder) convertView.getTag();
        }
        // Tags arrive comma-separated and are shown space-separated, e.g. "engine,brakes" becomes
        // "engine brakes".
        holder.typeView.setText(question.getTag().replace(",", " "));
        // Status 1 shows "未解决"; any other value, including 0, shows "已解决".
        if (question.getStatus() == 1) {
            holder.stateView.setText("未解决");
        } else {
            holder.stateView.setText("已解决");
        }
        holder.titleView.setText(question.getDescription());
        holder.timeView.setTime(question.getDateadd());
        // A question with a null answer list is shown as "回复0"; otherwise the count is the list's
        // size.
        List<AnswerEntity> answers = question.getAnswers();
        if (answers != null) {
            holder.replyCountView.setText("回复" + answers.size());
        } else {
            holder.replyCountView.setText("回复0");
        }
        return convertView;
    }

    /**
     * One holder per inflated row, so findViewById runs only when the row is first created.
     */
    private class MyQuestionViewHolder {
        private TextView typeView;
        private TextView stateView;
        private TextView titleView;
        private TimeTextView timeView;
        private TextView replyCountView;
    }
}
