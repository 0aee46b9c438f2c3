/*
 * Supplies rows for a list view, each showing a customer question and, when one exists, its reply.
 * Data comes in through the constructor or setQuestions, and getView binds one entry per row,
 * reusing inflated rows through a ViewHolder stored as the row's tag. A click listener can be
 * stored through setListener.
 */
package cn.teltaren.xxt.ui.customservice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.bean.CustomQuestionListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class CustomQuestionAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater mInflater = null;
    private List<CustomQuestionListBean> questionlist = new ArrayList<CustomQuestionListBean>();
    private OnQuestionClickListener listener = null;
    public interface OnQuestionClickListener{
        public void onQuestionClick();
    }
    
    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        TextView questionView;
        TextView replyView;
        View dividerView;
        LinearLayout replyLayout;
    }
    
    /**
     * A null list becomes an empty one; otherwise the caller's list is kept by reference, so later
     * changes to it show up here without a copy.
     */
    public CustomQuestionAdapter(Context c, List<CustomQuestionListBean> list) {
        this.ctx = c;
        BaseApplication.getCurrentRole();
        mInflater = LayoutInflater.from(ctx);
        if(list == null) {
            this.questionlist = new ArrayList<CustomQuestionListBean>();
        } else {
            this.questionlist = list;
        }
    }
    
    /**
     * Unlike the constructor, this copies the given list, so the caller may change its own list
     * afterwards; notifyDataSetChanged makes the list view ask for its rows again.
     */
    public void setQuestions(List<CustomQuestionListBean> list) {
        this.questionlist = null;
        if(list == null) {
            this.questionlist = new ArrayList<CustomQuestionListBean>();
        } else {
            this.questionlist = new ArrayList<CustomQuestionListBean>(list);
        }
        this.notifyDataSetChanged();
    }
    
    public int getCount() {
        return questionlist != null ? questionlist.size() : 0;
    }

    public Object getItem(int position) {
        return getQuestionAt(position);
    }

    /**
     * Returns null only when the list is empty; on a non-empty list, a position outside 0 to
     * size-1 makes get throw IndexOutOfBoundsException.
     */
    public CustomQuestionListBean getQuestionAt(int position) {
        return questionlist != null && questionlist.size() > 0 ? questionlist.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        List<CustomQuestionListBean> talkRecordBeanList = new ArrayList<CustomQuestionListBean>();
        CustomQuestionListBean bean = getQuestionAt(position);
        ViewHolder holder;
        // The first use of a row slot inflates the layout and stores a new holder as its tag; a
        // recycled row reads that holder back.
        if (null == convertView) {
            convertView = mInflater.inflate(
                    R.layout.cstom_question_item, null);
            holder = new ViewHolder();
            holder.questionView = (TextView) convertView
                    .findViewById(R.id.custom_question_content);
            holder.replyView = (TextView) convertView
                    .findViewById(R.id.custom_reply_content);
            holder.dividerView = convertView.findViewById(R.id.custom_question_div_line);
            holder.replyLayout = (LinearLayout)convertView.findViewById(R.id.custom_reply_linear);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
		// Both texts are set on every call, because a recycled row still shows the previous
		// entry's text.
		holder.replyView.setText(bean.getAnwser());
		holder.questionView.setText(bean.getQuestion());
		
		// An answer that is null or "" hides the divider, the reply text and the reply container;
		// any other answer shows all three, so a recycled row never keeps its previous entry's
		// visibility.
		if(bean.getAnwser() == null || bean.getAnwser().equals("")) {
			holder.dividerView.setVisibility(View.GONE);
			holder.replyView.setVisibility(View.GONE);
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.replyView.setVisibility(View.VISIBLE);
			holder.replyLayout.setVisibility(View.VISIBLE);
		}
        
        return convertView;
    }

	public void setListener(OnQuestionClickListener listener) {
		this.listener = listener;
	}
}
