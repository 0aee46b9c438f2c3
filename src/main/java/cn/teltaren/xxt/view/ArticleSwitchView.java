/*
 * A two-button toggle that inflates a switch layout into itself and tracks which of two categories
 * is selected. A click on either button stores the new category, passes it to the registered
 * listener, then restyles both buttons so that only the selected one carries the highlight
 * background. switchCategory can also be called directly to set and restyle the selection without
 * notifying anyone. The selection lives in a static field, so every instance shares it. Two extra
 * text views serve as indicators that setMsgIcon shows or removes.
 */
package cn.teltaren.xxt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

/**
 * 资讯view
 * <p/>
 * 1.全部，作者
 */

@SuppressLint("ResourceAsColor")
public class ArticleSwitchView extends FrameLayout implements View.OnClickListener {
    public static final int CATEGORY_MY_CONCERN = 0;
    public static final int CATEGORY_ARTICLE = 1;
    /**
     * Static, so it is shared by every instance and keeps its value across views; onClick and
     * switchCategory both write it.
     */
    public static int currentCategory = CATEGORY_MY_CONCERN;
    private Context mContext;
    protected OnArticleSwitchEventListener mListener;
    private Button categoryArticleAll = null;
    private Button categoryArticleAuthor = null;
    private LayoutInflater mLayoutInflater = null;
    private View mMsgSwitchView = null;
    /**
     * Indicator views for setMsgIcon: type 0 drives this one and type 1 drives sendview.
     */
    private TextView receiverview;
    private TextView sendview;
    private boolean isZxbDetail = false;

    public ArticleSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent ignores the layout_ attributes of the XML root, and the
        // result is then added as this FrameLayout's only child.
        mMsgSwitchView = mLayoutInflater.inflate(
                R.layout.switch_view, null, false);
        addView(mMsgSwitchView);
        // Must run after addView, because findViewById searches this view's children and would
        // return null before the layout is attached.
        initView();
    }

    private void initView() {
        categoryArticleAll = (Button) findViewById(R.id.article_all);
        categoryArticleAuthor = (Button) findViewById(R.id.article_author);
        categoryArticleAll.setOnClickListener(this);
        categoryArticleAuthor.setOnClickListener(this);

        receiverview = (TextView) findViewById(R.id.recevier_msg_icon_id);
        sendview = (TextView) findViewById(R.id.send_msg_icon_id);
    }

    public void changeLeftText(String text) {
        categoryArticleAll.setText(text);
    }

    public void changeRightText(String text) {
        categoryArticleAuthor.setText(text);
    }

    public void setOnArticleSwitchEventListener(
            OnArticleSwitchEventListener listener) {
        mListener = listener;
    }

    /**
     * Type 0 toggles the receiver indicator and type 1 the send indicator; any other type changes
     * nothing. A false flag uses GONE, so the indicator also gives up its space.
     */
    public void setMsgIcon(int type, boolean flag) {
        if (type == 0) {
            if (flag) {
                receiverview.setVisibility(View.VISIBLE);
            } else {
                receiverview.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (flag) {
                sendview.setVisibility(View.VISIBLE);
            } else {
                sendview.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == categoryArticleAll) {// 全部
            currentCategory = CATEGORY_MY_CONCERN;
        } else if (v == categoryArticleAuthor) {
            currentCategory = CATEGORY_ARTICLE;
        }
        // The listener is called before restyling and its boolean result is not read; a listener
        // has to be set before the first click, because mListener is used here without a null
        // check.
        mListener.onArticleSwitchEvent(this, currentCategory);
        switchCategory(currentCategory);
    }


    public interface OnArticleSwitchEventListener {

        public boolean onArticleSwitchEvent(ArticleSwitchView view, int selectCategory);
    }

    /**
     * Both buttons are first reset to a plain look, then only the selected one gets the highlight
     * shape. For a type other than the two constants, the value is still stored but neither button
     * is highlighted.
     */
    public void switchCategory(int type) {
        currentCategory = type;

        categoryArticleAll.setBackgroundColor(Color.TRANSPARENT);
        categoryArticleAuthor.setBackgroundColor(Color.TRANSPARENT);

        int color = mContext.getResources().getColor(R.color.white);
        categoryArticleAll.setTextColor(color);
        categoryArticleAuthor.setTextColor(color);
        if (currentCategory == CATEGORY_MY_CONCERN) {
            categoryArticleAll
                    .setBackgroundResource(R.drawable.shape_switch_view);
            categoryArticleAll.setTextColor(0xffffffff);
            categoryArticleAuthor.setBackgroundDrawable(null);
        } else if (currentCategory == CATEGORY_ARTICLE) {
            categoryArticleAuthor
                    .setBackgroundResource(R.drawable.shape_switch_view);
            categoryArticleAuthor.setTextColor(0xffffffff);
            categoryArticleAll.setBackgroundDrawable(null);
        }
    }
}
