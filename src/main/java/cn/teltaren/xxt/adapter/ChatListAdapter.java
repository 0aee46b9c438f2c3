package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.image.AsynchImageLoaderUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.DanliaoNewChatListBean;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;

import cn.teltaren.xxt.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows of the chat list: avatar, name, last message with emoji codes drawn as images, time and
 * unread badge. Rows are rebuilt from beans, which the delete listener edits directly.
 */
public class ChatListAdapter extends BaseAdapter {

    List<DanliaoNewChatListBean> beans;
    private Context context;
    private OnItemClickListener itemClickListener = null;
    private Collection<ChatMessage> messages;

    public ChatListAdapter(Context context, List<DanliaoNewChatListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {//返回索引位置对应的对象
        return getBean(position);
    }

    public DanliaoNewChatListBean getBean(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the list reference. The list view is not told, so a refresh has to be requested
     * separately.
     */
    public void setBeans(List<DanliaoNewChatListBean> beans) {
        this.beans = beans;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item_layout, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.msg_list_image_senderthumb);
            holder.title = (TextView) convertView.findViewById(R.id.msg_list_textview_title);
            holder.content = (TextView) convertView.findViewById(R.id.msg_list_textview_content);
            holder.time = (TextView) convertView.findViewById(R.id.msg_list_textview_time);
            holder.newMsgLayout = (LinearLayout) convertView.findViewById(R.id.msg_list_layout_newmsg);
            holder.newMsgNumber = (TextView) convertView.findViewById(R.id.msg_list_textview_newmsg_number);
            holder.optLayout = (LinearLayout) convertView.findViewById(R.id.opt_ly);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_customer);
            holder.failIcon = (ImageView) convertView.findViewById(R.id.iv_fail);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.unread_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.optLayout = (LinearLayout) convertView.findViewById(R.id.opt_ly);
        // optLayout is looked up again and given a fixed width of 250 pixels on every bind. This
        // way a recycled row always has the same delete-area size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(250, LinearLayout.LayoutParams.FILL_PARENT);
        holder.optLayout.setLayoutParams(params);

        final DanliaoNewChatListBean bean = beans.get(position);
        holder.setUser(bean.isIsuser());
        holder.setSenderId(bean.getSenderid());
        holder.deleteButton.setTag(position + "");
        // A new listener on each bind captures this row's position and bean. A recycled view
        // therefore never deletes the row it showed before.
        holder.deleteButton.setOnClickListener(new ChatDeleteClickListener(this, position, bean));

        // A literal "null" string is treated like a missing album, so the default drawable is
        // shown.
        if (bean.getAlbum() != null && !"".equals(bean.getAlbum()) && !"null".equals(bean.getAlbum())) {
            AsynchImageLoaderUtil.getInstance(
                    new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.chat_user_detail_s)
                            .showImageOnFail(R.drawable.chat_user_detail_s).build())
                    .displayImage(bean.getAlbum(), holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.chat_user_detail_s);
        }
        holder.title.setText(bean.getName());

        // 这里进行表情替换成string，然后显示
        if (bean.getNewcontent() != null && bean.getNewcontent().contains("<f") && bean.getNewcontent().contains(">")) {
            //表情
            holder.content.setText("");
            // Splits newcontent into plain-text and emoji-code pieces in order, one pass per code
            // the regex finds. For example, "hi<f011>yo" gives ["hi", "<f011>", "yo"].
            String source = bean.getNewcontent();
            final List<Object> temp = new ArrayList<Object>();
            Pattern r = Pattern.compile("<f[\\w]*>");//设要截取的内容的正则表达式
            Matcher m = r.matcher(bean.getNewcontent());//开始截取内容
            final List<String> faceList = new ArrayList<String>();
            while (m.find()) {
                faceList.add(m.group());
            }

            for (int i = 0; i < faceList.size(); i++) {

                if (source.startsWith("<f")) {

                    temp.add(source.substring(0, 6));//表情代码固定为6个字符，如<f011>
                    source = source.substring(6, source.length());//去除头，还应截取，原对象为要截取对象

                    if (source.length() > 0 && !source.startsWith("<f")) {
                        if (source.contains("<f") && source.contains(">")) {
                            // Text up to the next '<' is one piece. The rest keeps the '<' so the
                            // next pass starts on the code.
                            int n = source.indexOf("<");
                            temp.add(source.substring(0, n));//拿到头部
                            source = source.substring(n, source.length());//得到尾部

                        } else {
                            temp.add(source);//直接放入
                        }

                    }

                } else {

                    //这个表情不再头部。
                    //找到< 的位置 ，然后去除背景文字
                    int n = source.indexOf("<");
                    temp.add(source.substring(0, n));//拿到头部
                    source = source.substring(n, source.length());//得到尾部
                    temp.add(source.substring(0, 6));
                    source = source.substring(6, source.length());//去除头，还应截取，原对象为要截取对象

                    if (source.length() > 0 && !source.startsWith("<f")) {
                        if (source.contains("<f") && source.contains(">")) {
                            int n1 = source.indexOf("<");
                            temp.add(source.substring(0, n1));
                            source = source.substring(n1, source.length());

                        } else {
                            //直接结束了，放入剩余的
                            temp.add(source);
                        }

                    }
                }
            }

            //找出所有的表情单独的进行显示

            final List<Object> show = new ArrayList<Object>();
            // show is filled with nulls to the size of temp so set(i) works. A null slot marks a
            // text piece that stays as it is.
            for (int i = 0; i < temp.size(); i++) {
                show.add(null);
            }
            for (int i = 0; i < temp.size(); i++) {
                //包含则是表情的
                if (temp.get(i).toString().startsWith("<f")) {
                    //转换表情
                    //<f011>
                    String etName = temp.get(i).toString().replace("<", "");
                    etName = etName.replace(">", "");
                    // After the brackets are stripped, "<f011>" becomes "f011", and substring(1,
                    // 4) keeps "011" as the name for emoji.getImg.
                    etName = etName.substring(1, 4);

                    show.set(i, emoji.getImg(context, etName));
                }
                LogUtil.showLog("mesitem", "-------->" + temp.get(i).toString());
            }
            for (int i = 0; i < show.size(); i++) {
                if (null != show.get(i)) {
                    temp.set(i, show.get(i));
                }
            }
            for (int i = 0; i < temp.size(); i++) {
                // Appending the pieces in order rebuilds the message. content was cleared above,
                // so a recycled row keeps none of its old text.
                holder.content.append((CharSequence) temp.get(i));
            }

        } else {
            holder.content.setText(bean.getNewcontent());
        }


        String date = bean.getDt();
        // dt holds epoch milliseconds as a string. Long.parseLong throws on null or non-numeric
        // text.
        holder.time.setText(DateUtil.getDynamicFormateDate(DateUtil.dateToString(DateUtil.getDate(Long.parseLong(date)))));

        holder.newMsgNumber.setTag(position + "");

        // count is a numeric string, and Integer.parseInt throws on null. INVISIBLE rather than
        // GONE keeps the badge's space in the row.
        if (Integer.parseInt(bean.getCount()) > 0) {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText("" + bean.getCount());
        } else {
            holder.unreadCount.setText("" + bean.getCount());
            holder.unreadCount.setVisibility(View.INVISIBLE);
        }

        // Always hidden. The unread number is shown through unreadCount instead.
        holder.newMsgLayout.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Holds the row's views, found once on inflation and kept as the convertView tag.
     */
    public class ViewHolder {
        boolean isUser;
        CircleImageView avatar;
        TextView time;
        TextView content;
        TextView title;
        LinearLayout newMsgLayout;
        LinearLayout optLayout;
        TextView newMsgNumber; //新消息的新消息数量
        TextView unreadCount;
        ImageButton deleteButton;
        ImageView failIcon;
        String avatarUrl;
        String senderId;


        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public boolean isUser() {
            return isUser;
        }

        public void setUser(boolean user) {
            isUser = user;
        }


    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
