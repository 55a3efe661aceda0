/*
 * Binds questions to rows of item_response_mine and routes taps on those rows. getView always
 * fills the question's title, state and time. When showContent is set, it also fills the asker's
 * name, the attachment marker, and a preview of the first answer with its author, accepted state,
 * red dot and accept button. Click listeners are rebuilt on each bind: the top area goes through
 * QuestionClickListener and the answer area through QuestionItemClickListener.
 * QuestionItemClickListener also removes the answer's id from answerIds and writes that list into
 * the application's unread state. selectBestAnswer posts the accept request, while updateQuestions
 * and updateAnswerIds swap the data and then redraw.
 */
package com.ixvofen.carmaster.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvofen.carmaster.CarMasterApplication;
import com.ixvofen.carmaster.R;
import com.ixvofen.carmaster.activity.QuestionDetailActivity;
import com.ixvofen.carmaster.activity.ResponseDetailActivity;
import com.ixvofen.carmaster.entity.AnswerEntity;
import com.ixvofen.carmaster.entity.MessageLastEntity;
import com.ixvofen.carmaster.entity.QuestionEntity;
import com.ixvofen.carmaster.entity.UnreadEntity;
import com.ixvofen.carmaster.entity.UserEntity;
import com.ixvofen.carmaster.net.HttpClientFactory;
import com.ixvofen.carmaster.libs.view.CircleImageView;
import com.ixvofen.carmaster.libs.view.TimeTextView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Question list used with different flags. showContent turns on the authors, the attachment
 * marker and the answer preview; title, state and time always show.
 * showLastMessage previews an answer's last message instead of its content. showAcceptButton
 * allows the accept button. answerIds holds unread answer ids, which drive the red dot.
 */
public class QuestionListAdapter extends BaseAdapter {

    /**
     * Held by reference. Item clicks remove ids from this very list and pass it to the unread
     * entity's setMy_answer, so callers holding it see the removals.
     */
    private List<Integer> answerIds;
    /** Ids of the user's questions with unread answers (my_question). */
    private List<Integer> myQuestionIds;

    /**
     * Package-private so QuestionClickListener can start QuestionDetailActivity from it. It also
     * supplies the color state lists used for the state labels.
     */
    Activity activity;

    private LayoutInflater inflater;

    /**
     * Package-private because QuestionClickListener reads it by position. It stays null with the
     * three-argument constructor until updateQuestions or setQuestions is called.
     */
    List<QuestionEntity> questions;

    /**
     * 图片加载起
     */
    private static ImageLoader imageLoader;

    /**
     * Static like imageLoader, so all instances share one options object. Each constructor
     * replaces it, through initImageLoader, with one built the same way.
     */
    private static DisplayImageOptions displayOptions;

    /**
     * When false, getView fills only the title, state and time and hides the nickname and intro
     * views. The other answer-block views are left untouched.
     */
    private boolean showContent;

    /**
     * Defaults to false, and only the six-argument constructor sets it. Even when true, the button
     * also needs showLastMessage and an unresolved question.
     */
    private boolean showAcceptButton = false;

    // 是否显示最后一条消息
    private boolean showLastMessage;

    /**
     * Creates an adapter with no accept button and no unread ids.
     */
    public QuestionListAdapter(Activity activity,
            List<QuestionEntity> questions, boolean showContent,
            boolean showLastMessage) {
        this.activity = activity;
        this.showLastMessage = showLastMessage;
        this.showContent = showContent;
        this.questions = questions;
        // Inflates with the application context rather than the activity.
        this.inflater = LayoutInflater.from(CarMasterApplication
                .getAppContext());
        initImageLoader();
    }

    /**
     * The only constructor that sets showAcceptButton and answerIds. The other two leave them
     * false and null, so red dots come only from later updateAnswerIds or setMyQuestionIds calls.
     */
    public QuestionListAdapter(Activity activity,
            List<QuestionEntity> questions, boolean showContent,
            boolean showLastMessage, boolean showAcceptButton,
            List<Integer> answerIds) {
        this.activity = activity;
        this.showLastMessage = showLastMessage;
        this.showAcceptButton = showAcceptButton;
        this.showContent = showContent;
        this.questions = questions;
        this.answerIds = answerIds;
        this.inflater = LayoutInflater.from(CarMasterApplication
                .getAppContext());
        initImageLoader();

    }

    /**
     * Leaves questions null. The list shows nothing until updateQuestions is called.
     */
    public QuestionListAdapter(Activity activity, boolean showContent,
            boolean showLastMessage) {
        this.activity = activity;
        this.showLastMessage = showLastMessage;
        this.showContent = showContent;
        this.inflater = LayoutInflater.from(CarMasterApplication
                .getAppContext());
        initImageLoader();
    }

    /**
     * Writes the static fields through this. getInstance returns the library's single loader. The
     * options show the default avatar while loading, for an empty uri and on failure, and they
     * cache images in memory and on disk.
     */
    private void initImageLoader() {
        this.imageLoader = ImageLoader.getInstance();

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which covers the constructor that takes no questions.
        return questions != null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getCount returns 0 while questions is null, so the ListView only calls this method with a
     * valid position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionEntity question = questions.get(position);
        QuestionViewHolder holder = null;
        // A row is inflated only when no recycled view is offered. All of its child views are
        // found once and kept in the holder stored as the view's tag, and later binds read that
        // holder back.
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = inflater.inflate(R.layout.item_response_mine, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.question_title);
            holder.stateQuestionView = (TextView) convertView
                    .findViewById(R.id.state_question);
            holder.timeView = (TimeTextView) convertView
                    .findViewById(R.id.datetime);
            holder.nicknameTopView = (TextView) convertView
                    .findViewById(R.id.nickname_top);
            holder.nicknameView = (TextView) convertView
                    .findViewById(R.id.nickname);
            holder.introView = (TextView) convertView.findViewById(R.id.intro);
            holder.responseDetailView = (TextView) convertView
                    .findViewById(R.id.response_detail);
            holder.stateResponseView = (TextView) convertView
                    .findViewById(R.id.state_response);
            holder.responseTimeView = (TimeTextView) convertView
                    .findViewById(R.id.response_time);
            holder.acceptButton = (TextView) convertView
                    .findViewById(R.id.button_accept);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.avatar);
            holder.topLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_top);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.response_item);
            holder.tagView = (ImageView) convertView
                    .findViewById(R.id.image_tag);
            holder.redPointView = (ImageView) convertView
                    .findViewById(R.id.iv_red_point);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        // New listeners are made on every bind so a recycled row acts on its current position.
        holder.topLayout.setOnClickListener(new QuestionClickListener(this,position));
        // Captures the holder as well as the position, so a click can hide this row's red dot
        // directly.
        holder.itemLayout.setOnClickListener(new QuestionItemClickListener(
                position, holder));
        // The title view shows the question's description text.
        holder.titleView.setText(question.getDescription());
        // 0 means no accepted answer. Any other value is the accepted answer's id, which is
        // compared with the first answer further down.
        if (question.getBest_answer() == 0) {
            // The unresolved label uses the red selector, while the solved branch below uses the
            // cyan one.
            holder.stateQuestionView.setText("未解决");
            holder.stateQuestionView
                    .setTextColor(activity
                            .getResources()
                            .getColorStateList(
                                    R.color.text_red_white_selector));
        } else {
            holder.stateQuestionView.setText("已解决");
            holder.stateQuestionView
                    .setTextColor(activity
                            .getResources()
                            .getColorStateList(
                                    R.color.text_cyan_white_selector));
        }
        holder.timeView.setTime(question.getDateadd());

        if (showContent) {
            Map<Integer, UserEntity> users = question.getUsers();
            // Cleared first because a recycled row may still show a previous asker's name.
            holder.nicknameTopView.setText("");
            // The current user must be non-null here. This value is replaced below when the asker
            // is found in users.
            if (showLastMessage) {
                holder.nicknameTopView.setText(CarMasterApplication
                        .getCurrentUser().getNickname());
            }
            // If users is null, empty or lacks the asker, the top name keeps the value set just
            // above.
            if (users != null && users.size() > 0) {
                if (users.containsKey(question.getUser_id())) {
                    UserEntity questionUser = users.get(question.getUser_id());
                    UserEntity currentUser = CarMasterApplication
                            .getCurrentUser();
                    // Without a current user, the asker's entry in users is used. When the asker
                    // is the current user, the nickname comes from the application's current-user
                    // object instead of the map; for example, asker id 8 and current id 8 take
                    // that local nickname.
                    if (currentUser != null) {
                        // 判断提问者是否是当前用户，如果是，那么需要获取当前用户
                        if (question.getUser_id() == currentUser.getId()) {
                            holder.nicknameTopView.setText(currentUser
                                    .getNickname());
                        } else {
                            holder.nicknameTopView.setText(questionUser
                                    .getNickname());
                        }
                    } else {
                        holder.nicknameTopView.setText(questionUser.getNickname());
                    }
                }
            }
            try {
                // A null or empty attachment hides the attachment marker.
                if (TextUtils.isEmpty(question.getAttachment())) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    holder.tagView.setVisibility(View.VISIBLE);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                holder.tagView.setVisibility(View.GONE);
            }
            // Only answers.get(0) is previewed. That same answer drives the red dot, the accepted
            // label, the accept button and the answer-area click.
            List<AnswerEntity> answers = question.getAnswers();
            if (answers != null && answers.size() > 0) {
                // 显示红点
                AnswerEntity answer = answers.get(0);
                // updateRedPoint sets the dot from answerIds, and the next line can only turn it
                // on. So a question listed in myQuestionIds shows the dot even when its first
                // answer has been read.
                this.updateRedPoint(answer, holder);
                if (myQuestionIds != null && myQuestionIds.contains(question.getId()))
                    holder.redPointView.setVisibility(View.VISIBLE);
                // Made visible explicitly, because a recycled row from a question with no answers
                // had it set to GONE.
                holder.itemLayout.setVisibility(View.VISIBLE);
                // showLastMessage chooses the preview text: the answer's last message when set,
                // otherwise the answer's own content.
                if (showLastMessage) {
                    // 获取最后一条消息
                    MessageLastEntity lastMessage = answer.getLast_message();
                    if (lastMessage != null) {
                        // The content must be non-null, since startsWith is called on it.
                        String content = lastMessage.getContent();
                        // Image messages are previewed as "[图片]" instead of showing the raw tag.
                        if (content.startsWith("<media")) {
                            holder.responseDetailView.setText("[图片]");
                        } else {
                            holder.responseDetailView.setText(content);
                        }
                    } else {
                        // An answer without a last message shows an empty preview rather than
                        // falling back to the answer's content.
                        holder.responseDetailView.setText("");
                    }
                } else {
                    // The same "<media" check applies to the answer's own content, which must also
                    // be non-null.
                    String content = answer.getContent();
                    if (content.startsWith("<media")) {
                        holder.responseDetailView.setText("[图片]");
                    } else {
                        holder.responseDetailView.setText(content);
                    }
                }
                // Compares the accepted id with the first answer's id. For example, best_answer 17
                // and answer id 17 give the accepted label, while any other pair gives the
                // not-accepted label in the gray selector.
                if (question.getBest_answer() == answer.getId()) {
                    holder.stateResponseView.setText("已采纳");
                    holder.stateResponseView
                            .setTextColor(activity
                                    .getResources()
                                    .getColorStateList(
                                            R.color.text_cyan_white_selector));
                } else {
                    holder.stateResponseView.setText("未采纳");
                    holder.stateResponseView
                            .setTextColor(activity
                                    .getResources()
                                    .getColorStateList(
                                            R.color.text_gray_white_selector));
                }
                holder.responseTimeView.setTime(answer.getDateadd());

                // Together with the check below, the button shows only when showAcceptButton,
                // showLastMessage and an unresolved question all hold.
                if (showAcceptButton) {
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    // 如果最佳答案为0,即该问题未解决，那么接受按钮可用
                    if (question.getBest_answer() == 0 && showLastMessage) {
                        holder.acceptButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.acceptButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.acceptButton.setVisibility(View.GONE);
                }
                // Bound on every row that has answers, carrying this adapter, the question and the
                // first answer. It can only be tapped while the button is visible.
                holder.acceptButton.setOnClickListener(new AdoptAnswerListener(
                        this,question,answer));
                // Falls back to the question author when the answer author is missing. If neither
                // is in users, the row shows the default avatar and no name or intro.
                if (users != null && users.size() > 0) {
                    UserEntity responseUser;
                    if (users.containsKey(answer.getUser_id())) {
                        responseUser = users.get(answer.getUser_id());
                    } else {
                        responseUser = users.get(question.getUser_id());
                    }
                    if (responseUser != null) {
                        imageLoader.displayImage(
                                "http://api.qa-service.example/media/show_image/"
                                        + responseUser.getAvatar() + "/300",
                                holder.avatarView, displayOptions);
                        holder.nicknameView.setText(responseUser.getNickname());
                        holder.introView.setText(responseUser.getIntro());
                    } else {
                        // A null uri makes the loader show the empty-uri default avatar, which
                        // also clears a recycled row's old avatar.
                        imageLoader.displayImage(null, holder.avatarView, displayOptions);
                        holder.nicknameView.setText("");
                        holder.introView.setText("");
                    }
                }

            } else {
                // Questions with no answers hide the whole answer block.
                holder.itemLayout.setVisibility(View.GONE);
            }
            // Shown whenever showContent is set, even when the answer block above was hidden.
            holder.nicknameView.setVisibility(View.VISIBLE);
            holder.introView.setVisibility(View.VISIBLE);
        } else {
            // Only these two views are hidden when showContent is off. The other answer-block
            // views keep whatever a recycled row last showed.
            holder.nicknameView.setVisibility(View.GONE);
            holder.introView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Row click. If the question has answers, it clears the first answer's unread mark and opens
     * that answer. If not, it opens the question detail.
     */
    private class QuestionItemClickListener implements View.OnClickListener {

        /**
         * The position at bind time. A click reads the question at that index in the current list.
         */
        private int position;
        /**
         * The holder of the row this listener was bound to, used to hide its red dot after a
         * click.
         */
        private QuestionViewHolder holder;

        private QuestionItemClickListener(int position,
                QuestionViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens while questions is null.
            if (questions != null) {
                List<AnswerEntity> answers = questions.get(position)
                        .getAnswers();
                // Rows whose question has answers open ResponseDetailActivity for the first
                // answer. The others open QuestionDetailActivity.
                if (answers != null && answers.size() > 0) {
                    // Kept as Integer so remove(Object) below removes by value. With an int it
                    // would remove by index.
                    Integer answerId = answers.get(0).getId();
                    if (answerIds != null && answerIds.contains(answerId)) {
                        // Removes by value because answerId is an Integer. For example, with
                        // answerIds [12, 30] and answerId 30, it leaves [12].
                        answerIds.remove(answerId);
                        // The unread entity is used without a null check, so the application must
                        // hold one whenever answerIds contains this id.
                        UnreadEntity unreadEntity = CarMasterApplication
                                .getUnreadEntity();
                        // Writes the shortened list back into the app-wide unread state so other
                        // screens treat the answer as read.
                        unreadEntity.setMy_answer(answerIds);
                        CarMasterApplication.setUnreadEntity(unreadEntity);
                        // Asks the ListView to rebind its rows, so every row reflects the
                        // shortened answerIds.
                        notifyDataSetChanged();
                        notifyDataSetInvalidated();
                        // Now hides the dot, because the id has just left answerIds.
                        updateRedPoint(answers.get(0), holder);
                        // Hidden directly as well, because the row's redraw from notify may come
                        // later.
                        holder.redPointView.setVisibility(View.GONE);
                    }
                    // The answer screen gets the answer id, the question id under the key
                    // question_id, and the accepted answer id.
                    Intent intent = new Intent(activity,
                            ResponseDetailActivity.class);
                    intent.putExtra("answer_id",
                            answerId);
                    intent.putExtra("question_id",
                            questions.get(position).getId());
                    intent.putExtra("best_answer",
                            questions.get(position).getBest_answer());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity,
                            QuestionDetailActivity.class);
                    // Here the question id goes under the key questionId, unlike question_id
                    // above, along with best_answer.
                    intent.putExtra("questionId",
                            questions.get(position).getId());
                    intent.putExtra("best_answer",
                            questions.get(position).getBest_answer());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }

            }
        }
    }

    /**
     * Filled once per inflated row in getView and reused across binds through the view tag.
     */
    private class QuestionViewHolder {
        private RelativeLayout topLayout;
        private CircleImageView avatarView;
        private TextView nicknameTopView;
        private TextView nicknameView;
        private TextView introView;
        private TextView titleView;
        private TextView stateQuestionView;
        private TimeTextView timeView;
        private RelativeLayout itemLayout;
        private TextView responseDetailView;
        private TextView stateResponseView;
        private TimeTextView responseTimeView;
        private TextView acceptButton;
        private ImageView tagView;
        private ImageView redPointView;
    }

    /**
     * The red dot shows only when answerIds contains this answer's id. A null list always hides
     * it.
     */
    private void updateRedPoint(AnswerEntity answer, QuestionViewHolder holder) {
        if (answerIds != null) {
            // contains takes an Object, so the int is boxed and matched by value.
            int answerId = answer.getId();
            // 判断是否有未查看的回复
            if (answerIds.contains(answerId)) {
                holder.redPointView.setVisibility(View.VISIBLE);
            } else {
                holder.redPointView.setVisibility(View.GONE);
            }
        } else {
            holder.redPointView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the question and answer ids as strings. AdoptResponseHandler handles the reply.
     */
    void selectBestAnswer(QuestionEntity question, AnswerEntity answer) {
        // A new client comes from HttpClientFactory on every call.
        AsyncHttpClient client = HttpClientFactory.createClient();
        RequestParams params = new RequestParams();
        // The ids are turned into strings by appending an empty string; for example, 42 becomes
        // "42".
        params.put("question_id", question.getId() + "");
        params.put("answer_id", answer.getId() + "");
        // The response handler is given this adapter, the question and the answer.
        client.post("http://api.qa-service.example/question/select_best_answer", params, new AdoptResponseHandler(this,question,answer));
    }

    /**
     * Replaces the list reference and then redraws. Callers should not keep mutating the old list.
     */
    public void updateQuestions(List<QuestionEntity> questions) {
        // setQuestions only swaps the reference, and the following notify redraws the list.
        this.setQuestions(questions);
        notifyDataSetChanged();
    }

    /**
     * The list passed in is mutated later by item clicks that clear unread ids.
     */
    public void updateAnswerIds(List<Integer> answerIds) {
        // Unlike setAnswerIds, this also redraws, so the red dots follow the new list.
        this.setAnswerIds(answerIds);
        notifyDataSetChanged();
    }

    /**
     * Returns the held list, including any removals made by item clicks.
     */
    public List<Integer> getAnswerIds() {
        return answerIds;
    }

    /**
     * Does not redraw, so red dots change only on the next bind.
     */
    public void setAnswerIds(List<Integer> answerIds) {
        this.answerIds = answerIds;
    }

    /**
     * Does not redraw. It takes effect on the next bind, where it can only turn red dots on.
     */
    public void setMyQuestionIds(List<Integer> myQuestionIds) {
        this.myQuestionIds = myQuestionIds;
    }

    /**
     * Returns the held list itself, so changes to it affect the adapter.
     */
    public List<QuestionEntity> getQuestions() {
        return questions;
    }

    /**
     * Swaps the list without notifying the ListView. updateQuestions adds the redraw.
     */
    public void setQuestions(List<QuestionEntity> questions) {
        this.questions = questions;
    }
}
