/*
 * Handles face codes in chat text, such as "<f012>". init builds the face picker as pages of
 * 21-cell GridViews, each wired to FaceGridItemClickListener, which reads currentPage and writes
 * the picked face into this helper's editText through codeIndex and codeString. showFaceText goes
 * the other way, rebuilding a TextView so that each code shows as a FaceSpanUtil span.
 * bindAudioView links a message's audio icon to AudioPlayClickListener. currentPage is static, so
 * all instances share it, and it has to match the page on screen for a click to map to the right
 * face.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.adapter.IconPageAdapter;
import cn.teltaren.xxt.bean.Audio;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceGridHelper
{
  public static int currentPage;
  Context context;
  /**
   * Last picked face as three digits, such as "007" or "034", passed to
   * FaceSpanUtil.buildFaceSpan.
   */
  String codeString;
  /**
   * Face number of the last pick, with the delete cells of earlier pages already skipped.
   */
  int codeIndex;
  EditText editText;
  /**
   * Built by init, one GridView for every 21 icons.
   */
  List<GridView> pages;

  public Context getContext()
  {
    return this.context;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  public String getCodeString()
  {
    return this.codeString;
  }

  public void setCodeString(String codeString)
  {
    this.codeString = codeString;
  }

  public int getCodeIndex()
  {
    return this.codeIndex;
  }

  public void setCodeIndex(int codeIndex)
  {
    this.codeIndex = codeIndex;
  }

  public EditText getEditText()
  {
    return this.editText;
  }

  public void setEditText(EditText editText)
  {
    this.editText = editText;
  }

  public int getCurrentPage()
  {
    return currentPage;
  }

  public void setCurrentPage(int page)
  {
    currentPage = page;
  }

  public List<GridView> getPages()
  {
    return this.pages;
  }

  public void setPages(List<GridView> pages)
  {
    this.pages = pages;
  }

  /**
   * Rebuilds the view's text by splitting text into face codes and plain text, then
   * appending the pieces in order. Text lacking "<f" or ">" is set unchanged.
   */
  public void showFaceText(String text, TextView textView)
  {
    int i = 0;
    if ((text != null) && (text.contains("<f")) && (text.contains(">")))
    {
      textView.setText("");
      List pieces = new ArrayList();
      List codes = new ArrayList();
      // The matches only set how many times the loop below runs; pieces are cut by position,
      // treating every code as exactly 6 characters.
      Matcher matcher = Pattern.compile("<f[\\w]*>").matcher(text);
      while (matcher.find())
        codes.add(matcher.group());
      // Split the text into face codes ("<fNNN>", 6 chars) and the plain text between them
      String rest = text;
      for (int j = 0; j < codes.size(); j++)
      {
        // Text starts with a code: take the code, then any plain text up to the next "<", or the
        // whole rest when no further code follows.
        if (rest.startsWith("<f"))
        {
          pieces.add(rest.substring(0, 6));
          rest = rest.substring(6, rest.length());
          if ((rest.length() > 0) && (!rest.startsWith("<f")))
          {
            if ((rest.contains("<f")) && (rest.contains(">")))
            {
              int m = rest.indexOf("<");
              pieces.add(rest.substring(0, m));
              rest = rest.substring(m, rest.length());
            }
            else
            {
              pieces.add(rest);
            }
          }
        }
        else
        {
          // Text starts with plain text: for "hi<f001>yo" this adds "hi", then "<f001>", then
          // "yo", because no code follows it.
          int i1 = rest.indexOf("<");
          pieces.add(rest.substring(0, i1));
          String fromCode = rest.substring(i1, rest.length());
          pieces.add(fromCode.substring(0, 6));
          rest = fromCode.substring(6, fromCode.length());
          if (rest.length() > 0 && !(rest.contains("<f") && rest.contains(">")))
          {
            pieces.add(rest);
          }
        }
      }
      // Holds a span at each code's index and null everywhere else, so codes are replaced in place
      // and the order of the pieces is kept.
      ArrayList replacements = new ArrayList();
      for (int j = 0; j < pieces.size(); j++)
        replacements.add(null);
      for (int j = 0; j < pieces.size(); j++)
      {
        if (pieces.get(j).toString().startsWith("<f"))
          replacements.set(j, FaceSpanUtil.buildFaceSpan(textView.getContext(), pieces.get(j).toString().replace("<", "").replace(">", "").substring(1, 4)));
        LogUtil.showLog("mesitem", "-------->" + pieces.get(j).toString());
      }
      for (int j = 0; j < replacements.size(); j++)
      {
        if (replacements.get(j) != null)
          pieces.set(j, replacements.get(j));
      }
      for (; i < pieces.size(); i++)
        textView.append((CharSequence)pieces.get(i));
      int l = text.length();
      // A text that ends in a code gets one space appended after the last face.
      if (text.substring(l - 1, l).equalsIgnoreCase(">"))
        textView.append(" ");
    }
    else
    {
      textView.setText(text);
    }
  }

  /**
   * Shows the play icon only when at least one audio exists. flag is passed on as the
   * listener's flag.
   */
  private void bindAudioView(List<Audio> audios, ImageView audioView, String flag)
  {
    if ((audios != null) && (audios.size() > 0))
    {
      audioView.setOnClickListener(new AudioPlayClickListener(this, audios, flag));
      audioView.setVisibility(View.VISIBLE);
    }
    else
    {
      audioView.setVisibility(View.GONE);
    }
  }

  /**
   * The pages are always built anew here, whatever the pages argument holds.
   */
  public void init(Context context, EditText editText, List<GridView> pages, int codeIndex, int page, String codeString)
  {
    this.context = context;
    this.codeString = codeString;
    this.codeIndex = codeIndex;
    this.editText = editText;
    currentPage = page;
    this.pages = pages;
    // The page count is rounded up: 84 icons give 4 pages, and 85 give 5.
    int i = (int)Math.ceil(FaceSpanUtil.faceResIdsWithDelete.length / 21.0F);
    this.pages = new ArrayList();
    for (int j = 0; j < i; j++)
    {
      GridView gridView = new GridView(context);
      gridView.setAdapter(new IconPageAdapter(context, FaceSpanUtil.faceResIdsWithDelete, j));
      // The transparent colours leave no selection highlight.
      gridView.setGravity(Gravity.CENTER);
      gridView.setClickable(true);
      gridView.setFocusable(true);
      // Seven columns give three rows of the 21 cells; FaceGridItemClickListener relies on 21
      // cells per page.
      gridView.setNumColumns(7);
      gridView.setBackgroundColor(Color.TRANSPARENT);
      gridView.setHorizontalSpacing(10);
      gridView.setVerticalSpacing(30);
      gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
      gridView.setCacheColorHint(Color.TRANSPARENT);
      gridView.setPadding(5, 10, 5, 5);
      gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
      gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      gridView.setOnItemClickListener(new FaceGridItemClickListener(this));
      this.pages.add(gridView);
    }
  }
}
