/*
 * Binds video course comments to list rows: avatar, name, text, like count, reply count, time, and
 * below each comment a stack of its second-level replies that is rebuilt on every bind. Tapping a
 * reply written by a different account opens an InputDialog; sending posts the text to the course
 * reply endpoint through HttpUtil with a loading dialog shown, and on success posts a
 * ChildReplySuccessEvent with the row and reply indices so a subscriber can update the data. An
 * account id of -1 at send time posts a ReLoginEvent instead of a request. Liking and top-level
 * commenting are delegated to the CommentItemClickListener passed in, which is handed the row's
 * views on each bind.
 */
package com.belnelia.squaredance.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.Space;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.bean.VideoCourseReply;
import com.belnelia.squaredance.event.ChildReplySuccessEvent;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.interFace.CommentItemClickListener;
import com.belnelia.squaredance.util.ThumbnailImageLoader;
import com.belnelia.squaredance.view.InputDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class VideoReplyAdapter extends BaseAdapter {

    private ThumbnailImageLoader circularImageLoader;
    private List<VideoCourseReply> mList;
    /**
     * A FragmentActivity is needed because the reply InputDialog is shown through its support
     * fragment manager.
     */
    private FragmentActivity context;
    private CommentItemClickListener mClickListener;
    /**
     * One field for all rows, holding only the dialog from the most recent send; both network
     * callbacks close whatever it refers to when they run.
     */
    private Dialog mLoadingDialog;

    public VideoReplyAdapter(FragmentActivity context, List<VideoCourseReply> list,
                             CommentItemClickListener clickListener) {
        this.context = context;
        mList = list;
        mClickListener = clickListener;
        circularImageLoader = new ThumbnailImageLoader(context, R.mipmap.avatars_02, -1);//设置有头像
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the other methods are never asked for a position.
        return  mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // These values are final so the nested click and network listeners can capture them; every
        // reply sent from this row uses this comment's video ID and parent level ID.
        final VideoCourseReply vc = mList.get(position);
        final String courseID = vc.getVideoID();
        final String pLevelID = vc.getParentLevelID();

        MyViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new MyViewHolder();

            convertView = View.inflate(context, R.layout.item_course_reply, null);
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_group_username);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.chb_star_num = (CheckBox) convertView.findViewById(R.id.chb_like);
            viewHolder.tv_reply_num = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.ll_comment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        //加载头像和名称
        circularImageLoader.displayImage(vc.getPhotoPath(), viewHolder.iv_photo);

        viewHolder.tv_name.setText(vc.getUserName());
        viewHolder.tv_content.setText(vc.getReplyContent());
        // Concatenating with "" hands setText a string, so a numeric count is shown as text rather
        // than being taken by the setText(int) overload as a string resource id.
        viewHolder.chb_star_num.setText("" + vc.getSetStarNum());
        viewHolder.tv_reply_num.setText("" + vc.getReplyNum());
        viewHolder.tv_time.setText(CommonUtils.formatTime1(vc.getCreatedTime()) );

        // Any exception while building the nested replies is swallowed, leaving the row partly
        // bound; a comment without a second-reply list is bound as one without replies.
        try {
            // A non-empty reply list gets one reply-count icon and a visible reply container; a
            // null or empty list hides the container and uses another icon, so a recycled row
            // never keeps the previous comment's state.
            if (vc.getSecondReplyList() != null && vc.getSecondReplyList().size() > 0) { //服务器的二级回复字段
                viewHolder.tv_reply_num.setCompoundDrawablePadding(10);
                viewHolder.tv_reply_num.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
                                getDrawable(R.mipmap.messagesmallon_icon), null, null, null);
                viewHolder.ll_comment.setVisibility(View.VISIBLE);
                // A recycled row still holds the previous comment's reply views; without clearing,
                // replies from different comments would pile up in one row.
                viewHolder.ll_comment.removeAllViews();
                // Layout for the 5dp-high spacers placed between replies.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 5));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//这里是控制每个评论内容布局的

                final List<VideoCourseReply.SecondReplyListBean> subCourseReplyList = vc
                        .getSecondReplyList();

                for (int i = 0; i < subCourseReplyList.size(); i++) {
                    final VideoCourseReply.SecondReplyListBean bean = subCourseReplyList.get(i);
                    final TextView textView = new TextView(context);

                    // Reply text is #666666 while user names are spanned in the darker #333333.
                    textView.setTextColor(Color.parseColor("#666666"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // A null name becomes "" so the text never reads "null" and the span end of
                    // name.length() stays valid.
                    final String name = bean.getUserName() == null ? "" : bean.getUserName();
                    // With a reply target the text reads name, 回复, target, ": ", content, with
                    // both names darkened; for name "Ann", target "Bo", content "hi" the spans
                    // cover 0..3 in "Ann回复" and 0..2 in "Bo: hi", and append carries the second
                    // span along to cover "Bo" in "Ann回复Bo: hi".
                    if (!TextUtils.isEmpty(bean.getReplyUserName())) {
                        String repName = bean.getReplyUserName();
                        SpannableStringBuilder spBuilder1 = new SpannableStringBuilder(
                                name + "回复");
                        SpannableStringBuilder spBuilder2 = new SpannableStringBuilder(
                                repName + ": " + bean.getReplyContent());
                        spBuilder1.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                                name.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        spBuilder2.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#333333")), 0,
                                repName.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        textView.setText(spBuilder1.append(spBuilder2));
                    } else {
                        // Without a reply target only the author's name is darkened, followed by a
                        // full-width colon and the content.
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(
                                name + "：" + bean.getReplyContent());
                        stringBuilder.setSpan(new ForegroundColorSpan(Color
                                        .parseColor("#333333")), 0, name.length(),
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        textView.setText(stringBuilder);
                    }

                    viewHolder.ll_comment.addView(textView, layoutParams);

                    // Spacers go only between replies, never after the last: three replies add
                    // three text views and two spaces.
                    if (i != subCourseReplyList.size() - 1) {
                        Space space = new Space(context);
                        space.setLayoutParams(lp);
                        viewHolder.ll_comment.addView(space);
                    }

                    // The loop index is copied into a final local because i itself changes and
                    // cannot be captured by the listener.
                    final int childPosition = i;
                    textView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Only replies by another account open the input dialog; tapping a
                            // reply from the current account does nothing.
                            if (KmSquareApplication.getInstance().getAccountId() != bean.getAccountID()) {
                                final InputDialog inputDialog = new InputDialog();
                                inputDialog.setEt_Hint("回复 " + bean.getUserName());
                                inputDialog.show(context.getSupportFragmentManager(), "");
                                inputDialog
                                        .setOnSendClickListener(new InputDialog.OnSendClickListener() {

                                            @Override
                                            public void OnClick(final String comment) {
                                                // Checked when sending, not when the dialog opens,
                                                // so a dialog can still be opened while the account
                                                // id is -1.
                                                if (KmSquareApplication.getInstance().getAccountId() == -1) {
                                                    EventBus.getDefault().post(new ReLoginEvent());
                                                } else {

                                                    HttpUtil httpUtil = new HttpUtil(
                                                            context,
                                                            new NetWorkCallBack() {
                                                                // On success the event carries the row position, the
                                                                // reply index, the current user's name, the
                                                                // replied-to user's name and the sent text; this
                                                                // adapter does not change mList itself, then it
                                                                // clears and closes the input and the loading
                                                                // dialog.
                                                                @Override
                                                                public void callBack(
                                                                        String data, int tag) {
                                                                    //回复视频评论的回调
                                                                    EventBus.getDefault().post(
                                                                            new ChildReplySuccessEvent(
                                                                                    position,
                                                                                    childPosition,
                                                                                    KmSquareApplication.getInstance().getUserInfo().getUserName(),
                                                                                    bean.getUserName(),
                                                                                    comment));
                                                                    inputDialog.clearComment();
                                                                    inputDialog.dismiss();
                                                                    DialogUtils
                                                                            .closeDialog(mLoadingDialog);
                                                                }

                                                                // On failure the input dialog stays open with the
                                                                // typed text, and only the loading dialog closes
                                                                // before the error message is toasted.
                                                                @Override
                                                                public void callError(
                                                                        Throwable e, int tag) {
                                                                    DialogUtils
                                                                            .closeDialog(mLoadingDialog);
                                                                    ToastUtil.show(context,
                                                                            "回复出错:" + e.getMessage());
                                                                }
                                                            }, 1);

                                                    RequestParams params = new RequestParams(
                                                            BaseConstants.SERVER_URL + "api/trainingteacher/course/reply");//回复视频评论

                                                    // ParentId comes from the tapped second-level reply,
                                                    // while ParentLevelId comes from the top-level
                                                    // comment this row shows.
                                                    params.addBodyParameter("ParentId", "" + bean.getParentID());
                                                    params.addBodyParameter("CourseID", courseID + "");// 回复视频评论时，回复内容时传CourseId，不是第三级ID
                                                    params.addBodyParameter("ParentLevelId", "" + pLevelID);
                                                    params.addBodyParameter("Body", comment);

                                                    // The loading dialog is created only after post
                                                    // returns; if post throws, no dialog appears and the
                                                    // exception is just printed.
                                                    try {
                                                        httpUtil.post(params);
                                                        mLoadingDialog = DialogUtils.createLoadingDialog(context, "添加中...");
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }
                                        });
                            }
                        }
                    });
                }

            } else {
                viewHolder.ll_comment.setVisibility(View.GONE);
                viewHolder.tv_reply_num.setCompoundDrawablePadding(10);
                viewHolder.tv_reply_num.setCompoundDrawablesWithIntrinsicBounds(context.getResources()
                                .getDrawable(R.mipmap.messagesmall_icon), null, null,
                        null);
            }
        } catch (Exception e) {

        }
        //设置好评
        mClickListener.changeLike(viewHolder.chb_star_num, position, vc.isSetStar());

        //提交评论
        mClickListener.makeComment(viewHolder.tv_reply_num, position);

        // The checked state is set from the data on every bind, so a recycled row never shows the
        // previous comment's like state.
        if(vc.isSetStar()){
            viewHolder.chb_star_num.setChecked(true);
        }else {
            viewHolder.chb_star_num.setChecked(false);
        }

        return convertView;
    }

    /**
     * Filled once per inflated row and kept as the view tag so later binds skip the findViewById
     * lookups.
     */
    public class MyViewHolder {
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
        CheckBox chb_star_num;
        TextView tv_reply_num;
        LinearLayout ll_comment;

    }
}
